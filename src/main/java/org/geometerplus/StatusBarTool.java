package org.geometerplus;

// The reader's name for the base library's status bar tool; instance() gives the same shared object.
public class StatusBarTool extends com.app.base.tool.StatusBarTool {
}
