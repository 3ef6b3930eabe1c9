/*
 * Event content for a view being shown or dismissed, with its arguments.
 */
package com.elrevan.userbehaviourcollector;

public class ViewContent extends EventContent {
    public String viewName;
    public ViewEvent event;
    public String[] arguments;
}
