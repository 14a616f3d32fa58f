/*
 * Declares an empty public class with no fields or methods.
 */
package com.app.base.tool;

public class UICDateTool {
}
