/*
 * Holds one field's definition as exchanged by the v3 REST API: an identifier, a localized name
 * and description, a type string, an optional computer and group, several boolean flags,
 * constraints, a set of UUIDs and a default value typed by the parameter T. The getters and
 * setters only store and return values. Checks come from Bean Validation through the @NotEmpty
 * annotations on identifier and fieldType, which the Swagger annotations also mark as required in
 * the published model. getExample builds a filled-in sample with a String default value.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.typesystem;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.bind.annotation.XmlElement;

import org.hibernate.validator.constraints.NotEmpty;
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LocalizedString;

@ApiModel(value = "FieldDescriptor")
public class Rv3FieldDescriptor<T> {

    static final String DEFINITION_NAME = "FieldDescriptor";

    /**
     * Required in the Swagger model, and rejected when null or empty only when Bean Validation
     * runs; the setter accepts anything.
     */
    @ApiModelProperty(required = true)
    @NotEmpty
    private String identifier; /* required */

    private Rv3LocalizedString name;
    private Rv3LocalizedString description;

    @ApiModelProperty(required = true)
    @NotEmpty
    private String fieldType; /* required */

    private String fieldComputer;

    private String group;

    @XmlElement(defaultValue = "true")
    private boolean indexed = true;

    @XmlElement(defaultValue = "true")
    private boolean stored = true;

    @XmlElement(defaultValue = "false")
    private boolean readOnly = false;

    private boolean serverSide = false;

    private boolean inQuickSearch = false;

    private boolean overridable = false;

    /**
     * constraints and stocks start null rather than empty, so readers must handle null.
     */
    private List<Rv3Constraint> constraints;
    private Set<UUID> stocks;

    /**
     * Typed by T; Rv3TypeDescriptor holds these descriptors as a raw type, so T is not enforced
     * there.
     */
    private T defaultValue;


    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public Rv3LocalizedString getName() {
        return name;
    }

    public void setName(Rv3LocalizedString name) {
        this.name = name;
    }

    public Rv3LocalizedString getDescription() {
        return description;
    }

    public void setDescription(Rv3LocalizedString description) {
        this.description = description;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isServerSide() {
        return serverSide;
    }

    public void setServerSide(boolean serverSide) {
        this.serverSide = serverSide;
    }

    public boolean isInQuickSearch() {
        return inQuickSearch;
    }

    public void setInQuickSearch(boolean inQuickSearch) {
        this.inQuickSearch = inQuickSearch;
    }

    public Set<UUID> getStocks() {
        return stocks;
    }

    public void setStocks(Set<UUID> stocks) {
        this.stocks = stocks;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getFieldComputer() {
        return fieldComputer;
    }

    public void setFieldComputer(String fieldComputer) {
        this.fieldComputer = fieldComputer;
    }

    public boolean isIndexed() {
        return indexed;
    }

    public void setIndexed(boolean indexed) {
        this.indexed = indexed;
    }

    public boolean isStored() {
        return stored;
    }

    public void setStored(boolean stored) {
        this.stored = stored;
    }

    public boolean isOverridable() {
        return overridable;
    }

    public void setOverridable(boolean overridable) {
        this.overridable = overridable;
    }

    public List<Rv3Constraint> getConstraints() {
        return constraints;
    }

    public void setConstraints(List<Rv3Constraint> constraints) {
        this.constraints = constraints;
    }

    /**
     * Returns the identifier "brand" with type "string", group "string" and default value
     * "Porsche". The stock UUID is drawn at random on each call, and the flags keep their field
     * defaults while constraints stays null.
     */
    public static Rv3FieldDescriptor<?> getExample() {
        Map<String, String> nameMap = new HashMap<>();
        nameMap.put("en", "Brand");
        nameMap.put("fr", "Marque");
        nameMap.put("nl", "Merk");

        Rv3LocalizedString name = new Rv3LocalizedString(nameMap);

        Rv3FieldDescriptor<String> fieldDescriptor = new Rv3FieldDescriptor<>();

        fieldDescriptor.setIdentifier("brand");
        fieldDescriptor.setFieldType("string");
        fieldDescriptor.setName(name);
        // Passes the same Rv3LocalizedString instance used for name; no copy is made here.
        fieldDescriptor.setDescription(name);
        fieldDescriptor.setGroup("string");
        // Collections.singleton gives an immutable set, so adding to getStocks() on this example
        // throws UnsupportedOperationException.
        fieldDescriptor.setStocks(Collections.singleton(UUID.randomUUID()));
        fieldDescriptor.setDefaultValue("Porsche");

        return fieldDescriptor;
    }

}
