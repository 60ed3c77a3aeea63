// Stand-in for ReadyAPI's model item base, not the real product.
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the stand-in's projects, suites, cases and steps: id, name, description, disabled flag
 * and properties kept by name in order.
 */
public abstract class AbstractTestModelItem implements TestModelItem {
    private final String id;
    private String name;
    private String description = "";
    private boolean disabled;
    private final Map<String, Property> properties = new LinkedHashMap<>();
    private final List<TestPropertyListener> propertyListeners = new CopyOnWriteArrayList<>();

    /**
     * @param id the item's id, or null for a new random one
     */
    protected AbstractTestModelItem(String id, String name) {
        this.id = id != null ? id : UUID.randomUUID().toString();
        this.name = name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Nothing is told of the new name in this stub, unlike ReadyAPI, whose model items fire a
     * property change when renamed.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public TestProperty getProperty(String name) {
        return properties.get(name);
    }

    @Override
    public String getPropertyValue(String name) {
        Property property = properties.get(name);
        return property == null ? null : property.value;
    }

    @Override
    public void setPropertyValue(String name, String value) {
        Property property = properties.get(name);
        if (property == null) {
            property = new Property(name);
            properties.put(name, property);
        }
        String oldValue = property.value;
        property.value = value;
        for (TestPropertyListener listener : propertyListeners) {
            listener.propertyValueChanged(name, oldValue, value);
        }
    }

    @Override
    public boolean hasProperty(String name) {
        return properties.containsKey(name);
    }

    @Override
    public List<String> getPropertyNames() {
        return new ArrayList<>(properties.keySet());
    }

    /**
     * No property listener hears of the removal in this stub, unlike ReadyAPI, which tells its
     * listeners that the property was removed.
     */
    public TestProperty removeProperty(String name) {
        return properties.remove(name);
    }

    /**
     * No property listener hears of the rename in this stub, unlike ReadyAPI, which tells its
     * listeners the old and new names.
     */
    public boolean renameProperty(String name, String newName) {
        if (!properties.containsKey(name)) {
            return false;
        }
        Map<String, Property> renamed = new LinkedHashMap<>();
        for (Property property : properties.values()) {
            if (property.name.equals(name)) {
                property.name = newName;
            }
            renamed.put(property.name, property);
        }
        properties.clear();
        properties.putAll(renamed);
        return true;
    }

    @Override
    public void addTestPropertyListener(TestPropertyListener listener) {
        propertyListeners.add(listener);
    }

    @Override
    public void removeTestPropertyListener(TestPropertyListener listener) {
        propertyListeners.remove(listener);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + name + "]";
    }

    private static class Property implements TestProperty {
        private String name;
        private String value;

        Property(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getValue() {
            return value;
        }
    }
}
