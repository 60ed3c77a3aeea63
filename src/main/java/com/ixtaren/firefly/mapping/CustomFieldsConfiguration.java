package com.ixtaren.firefly.mapping;

import com.ixtaren.firefly.utils.DomHelper;
import com.eviware.soapui.impl.wsdl.WsdlProject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents TestRail project's custom fields mappings' configuration stored in soapui project configuration
 *
 */
public class CustomFieldsConfiguration {
	
	public static final String MAPPING_ELEMENT_NAME = "mapping";
	public static final String TYPE_ATTRIBUTE_NAME = "type";
	public static final String TEST_RAIL_LABEL_ATTRIBUTE_NAME = "test_rail_label";
	public static final String SOAPUI_NAME_ATTRIBUTE_NAME = "soapui_name";
	public static final String DEFAULT_VALUE = "default_value";
	private static final String FIREFLY_ELEMENT_NAME = "firefly";
	
	private final WsdlProject project;
	private final DomHelper fireFlyElement;
	
	public CustomFieldsConfiguration(final WsdlProject project) {
		this.project = project;
		// Locking on the project makes this lookup-or-create exclusive with setMappingEntries. Two
		// instances for one project therefore never both append a firefly element.
		synchronized (project) {
			fireFlyElement = getOrCreateFireflyElement(project);
		}
	}
	
	/**
	 * Returns the firefly child of the project config root, or appends a new one. The element is
	 * added to the project XML even if no mappings are ever set.
	 */
	private DomHelper getOrCreateFireflyElement(final WsdlProject project) {
		final DomHelper rootNode = new DomHelper(project.getConfig().getDomNode());
		final Node fireflyNode = rootNode.selectSingleNode(FIREFLY_ELEMENT_NAME);
		
		if (fireflyNode != null) {
			return new DomHelper(fireflyNode);
		}
		
		return rootNode.appendChildElement(FIREFLY_ELEMENT_NAME);
	}
	
	/**
	 * Gets TestRail project's custom fields mapping entries from soapUI configuration XML.
	 * 
	 * @return The TestRail project's custom fields mapping entries
	 */
	public List<MappingEntry> getMappingEntries() {
		final NodeList nodeList = fireFlyElement.selectNodeList(MAPPING_ELEMENT_NAME);
		// With no mapping nodes, an empty immutable list is returned instead of null.
		if (nodeList == null) {
			return Collections.emptyList();
		}
		
		final int size = nodeList.getLength();
		final List<MappingEntry> entries = new ArrayList<>(size);
		for (int i = 0; i < size; ++i) {
			entries.add(MappingEntryDeserializer.THE_INSTANCE.create((Element) nodeList.item(i)));
		}
		return entries;
	}
	
	/**
	 * Sets TestRail project's custom fields mapping entries to soapUI configuration XML.
	 * 
	 * @param mappings The TestRail project's custom fields mapping entries
	 */
	public void setMappingEntries(final List<MappingEntry> mappings) {
		// Replaces rather than merges. All children are removed first, then the entries are
		// written in list order. An empty list clears every mapping.
		synchronized (project) {
			fireFlyElement.removeChildren();
			
			for (final MappingEntry mappingEntry : mappings) {
				MappingEntrySerializer.THE_INSTANCE.toXml(fireFlyElement, mappingEntry);
			}
		}
	}
}
