/*
 * Maps a Component's numeric id to a pair made of a layout resource and a handler, bundled in a
 * ComponentManager. createManager recognises ids 11 to 21 and returns null for any other id. Ids
 * 11, 14, 15, 18 and 20 all share WidgetItemComponentHandler and differ only in their layout. A
 * ComponentHandler fills an already-inflated component view from the Component and may throw any
 * Exception.
 */
package com.lannovel.android.selravo.component;

import android.app.Activity;
import android.view.View;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.component.handlers.HeadlessComponentHandler;
import com.lannovel.android.selravo.component.handlers.MountainComponentHandler;
import com.lannovel.android.selravo.component.handlers.PartialBannerListHandler;
import com.lannovel.android.selravo.component.handlers.SearchComponentHandler;
import com.lannovel.android.selravo.component.handlers.SundaramComponentHandler;
import com.lannovel.android.selravo.component.handlers.ViewMoreListComponentHandler;
import com.lannovel.android.selravo.component.handlers.WidgetItemComponentHandler;
import com.lannovel.android.selravo.model.components.Component;

import java.lang.ref.WeakReference;

public class ComponentFactory {

    /**
     * Both fields are public and mutable, so holders can replace the layout or the handler after
     * creation.
     */
    public static class ComponentManager {

        public int layoutRes;
        public ComponentHandler handler;

        public ComponentManager(int _layoutRes, ComponentHandler _handler) {
            layoutRes = _layoutRes;
            handler = _handler;
        }
    }

    public interface ComponentHandler {

        /**
         * The Activity arrives through a WeakReference, whose get() returns null once the Activity
         * has been collected, so implementations must handle that case.
         */
        void handle(WeakReference<Activity> context, View componentView, Component component) throws Exception;
    }

    /**
     * Each call creates a new handler instance, and component must be non-null. For example, id 16
     * gives the mountain scrollable layout with a MountainComponentHandler, while id 10 or 22
     * gives null, so callers must check the result.
     */
    public static ComponentManager createManager(Component component) {
        if (component.getComponentId() == 11) {
            // The layout alone distinguishes this id from the other ids that use
            // WidgetItemComponentHandler.
            return new ComponentManager(R.layout.services_banner_component, new WidgetItemComponentHandler());
        } else if (component.getComponentId() == 12) {
            return new ComponentManager(R.layout.services_headless_grid_component, new HeadlessComponentHandler());
        } else if (component.getComponentId() == 13) {
            return new ComponentManager(R.layout.services_search_field_component, new SearchComponentHandler());
        } else if (component.getComponentId() == 14) {
            return new ComponentManager(R.layout.services_arya_horizontal_scrollable_component, new WidgetItemComponentHandler());
        } else if (component.getComponentId() == 15) {
            return new ComponentManager(R.layout.services_gradient_banner_component, new WidgetItemComponentHandler());
        } else if (component.getComponentId() == 16) {
            return new ComponentManager(R.layout.services_mountain_scrollable_component, new MountainComponentHandler());
        } else if (component.getComponentId() == 17) {
            return new ComponentManager(R.layout.services_partial_banner_list_component, new PartialBannerListHandler());
        } else if (component.getComponentId() == 18) {
            return new ComponentManager(R.layout.services_staggered_grid_component, new WidgetItemComponentHandler());
        } else if (component.getComponentId() == 19) {
            return new ComponentManager(R.layout.services_sundaram_action_component, new SundaramComponentHandler());
        } else if (component.getComponentId() == 20) {
            return new ComponentManager(R.layout.services_tyrion_horizontal_scrollable_component, new WidgetItemComponentHandler());
        } else if (component.getComponentId() == 21) {
            return new ComponentManager(R.layout.services_view_more_non_expandable_list_component, new ViewMoreListComponentHandler());
        }
        // Reached for any id outside 11 to 21.
        return null;
    }
}
