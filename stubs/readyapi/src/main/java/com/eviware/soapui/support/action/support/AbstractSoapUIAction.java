// Stand-in for ReadyAPI's AbstractSoapUIAction type, not the real product.
package com.eviware.soapui.support.action.support;

import com.eviware.soapui.model.ModelItem;

/**
 * A menu action on a model item; the host calls perform with the item the menu was opened on.
 */
public abstract class AbstractSoapUIAction<T extends ModelItem> {
    private final String id;
    private final String name;
    private final String description;

    public AbstractSoapUIAction(String name, String description) {
        this(null, name, description);
    }

    public AbstractSoapUIAction(String id, String name, String description) {
        this.id = id != null ? id : getClass().getName();
        this.name = name;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public abstract void perform(T target, Object param);
}
