/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): ZLTextElement.
 */
package org.geometerplus.zlibrary.text.view;

/**
 * One element of a paragraph; in this stand-in every element is a word.
 */
public abstract class ZLTextElement {
}
