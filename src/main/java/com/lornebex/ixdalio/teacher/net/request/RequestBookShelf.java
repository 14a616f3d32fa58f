/*
 * Request type that declares no fields, so an instance carries no data.
 */
package com.lornebex.ixdalio.teacher.net.request;

public class RequestBookShelf {
}
