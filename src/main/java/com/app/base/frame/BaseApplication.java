/*
 * Passes the Application to AppTool, UICDisplayTool and UICScreenTool in onCreate, which Android
 * runs before any activity starts.
 */
package com.app.base.frame;

import android.app.Application;

import com.app.base.tool.AppTool;
import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.UICScreenTool;

public class BaseApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		AppTool.getInstance().setAppTool(this);
		UICDisplayTool.instance(this);
		UICScreenTool.instance(this);
	}
	
}
