/*
 * Lets the user edit the custom-field mapping entries of a WSDL project, then applies the edits.
 * perform reads the current entries from a CustomFieldsConfiguration and passes copies to a config
 * provider, by default a dialog. Only if the user saved does it write the new entries back and
 * give the old and new lists to a MappingChangeHandler. Any exception while editing is logged and
 * shown as an error message.
 */
package com.ixtaren.firefly;

import com.ixtaren.firefly.mapping.CustomFieldsConfiguration;
import com.ixtaren.firefly.mapping.CustomFieldsConfigurationDialog;
import com.ixtaren.firefly.mapping.MappingChangeHandler;
import com.ixtaren.firefly.mapping.MappingChangeHandlerImpl;
import com.ixtaren.firefly.mapping.MappingEntry;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/**
 * beforeAction places this entry relative to the action with that id.
 */
@ActionConfiguration(actionGroup = "CommonProjectActions", beforeAction = "FIREFLY_INITIALIZE_PROJECT_ACTION")
public class ConfigureCustomFieldsAction extends AbstractSoapUIAction<Project>
{
  /**
   * Public so other actions can name this id in their own annotations, as the project export
   * action does.
   */
  public static final String FIREFLY_CONFIG_CUSTOM_FIELDS_ACTION = "FIREFLY_CONFIG_CUSTOM_FIELDS_ACTION";
  private final static Logger LOGGER = Logger.getLogger(ConfigureCustomFieldsAction.class);
  private final CustomFieldsConfigProvider configProvider;
  private final MappingChangeHandler changeHandler;

  public ConfigureCustomFieldsAction()
  {
    this(new DefaultCustomFieldsConfigProvider(), new MappingChangeHandlerImpl());
  }

  ConfigureCustomFieldsAction(CustomFieldsConfigProvider configProvider, MappingChangeHandler changeHandler)
  {
    super(FIREFLY_CONFIG_CUSTOM_FIELDS_ACTION, "Firefly: Configure custom fields", "Configure custom fields");
    this.configProvider = configProvider;
    this.changeHandler = changeHandler;
  }

  @Override
  public void perform(Project project, Object param)
  {
    // This check sits outside the try, so its exception is not caught below and goes to the
    // caller.
    if (!(project instanceof WsdlProject))
    {
      throw new RuntimeException("Project " + project.getName()
          + " is not an instance of WsdlProject. Cannot invoke action. Please refer to customer support.");
    }
    try
    {
      CustomFieldsConfiguration config = new CustomFieldsConfiguration((WsdlProject) project);
      List<MappingEntry> originalEntries = config.getMappingEntries();
      // We don't want to edit entries directly, so create their copy
      ConfigurationResult result = configProvider.getConfigurationResult(
        originalEntries.stream().map(e -> new MappingEntry(e)).collect(
            Collectors.toList()));
      // If the user did not save, neither the stored configuration nor the project changes.
      if (!result.hasSaved())
      {
        LOGGER.debug("Configuration was not saved. Doing nothing");
        return;
      }
      List<MappingEntry> newEntries = result.getEntries();
      config.setMappingEntries(newEntries);
      // The handler gets the unchanged originals next to the edited list, which works only because
      // the provider edited copies.
      changeHandler.applyChanges((WsdlProject) project, originalEntries, newEntries);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      UISupport.showErrorMessage("Unexpected error: " + e.getMessage());
    }
  }

  interface CustomFieldsConfigProvider
  {
    ConfigurationResult getConfigurationResult(List<MappingEntry> mappingEntries);
  }

  static class DefaultCustomFieldsConfigProvider implements CustomFieldsConfigProvider
  {
    @Override
    public ConfigurationResult getConfigurationResult(List<MappingEntry> mappingEntries)
    {
      CustomFieldsConfigurationDialog confDialog = new CustomFieldsConfigurationDialog(mappingEntries);
      UISupport.showDialog(confDialog);
      // Reads the entries and the saved flag after showDialog returns; the entries are returned
      // even when not saved, and perform then ignores them.
      return new ConfigurationResult(confDialog.getMappingEtries(), confDialog.hasSaved());
    }
  }

  /**
   * Pairs the edited entries with whether the user saved them.
   */
  static class ConfigurationResult
  {

    private final List<MappingEntry> entries;
    private final boolean hasSaved;

    public ConfigurationResult(List<MappingEntry> entries, boolean hasSaved)
    {
      this.entries = entries;
      this.hasSaved = hasSaved;
    }

    public List<MappingEntry> getEntries()
    {
      return entries;
    }

    public boolean hasSaved()
    {
      return hasSaved;
    }
  }
}
