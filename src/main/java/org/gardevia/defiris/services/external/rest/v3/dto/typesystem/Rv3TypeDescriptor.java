/*
 * Describes one type in the v3 REST API: a required identifier, a localized name and description,
 * a super type and traits given as strings, and a list of field descriptors. @Valid on fields
 * makes Bean Validation descend into each Rv3FieldDescriptor, so their @NotEmpty rules are checked
 * along with this type's own. getExample combines Rv3LocalizedString's example with
 * Rv3FieldDescriptor's example.
 */
package org.gardevia.defiris.services.external.rest.v3.dto.typesystem;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Collections;
import java.util.List;

import javax.validation.Valid;

import org.hibernate.validator.constraints.NotEmpty;
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LocalizedString;

@ApiModel(value = "TypeDescriptor")
public class Rv3TypeDescriptor {
    public static final String DEFINITION_NAME = "TypeDescriptor";

    @ApiModelProperty(required = true)
    @NotEmpty
    private String identifier; /* required */

    private Rv3LocalizedString name;
    private Rv3LocalizedString description;
    private String superType;
    private List<String> traits;

    /**
     * The raw Rv3FieldDescriptor type lets fields with different default-value types share one
     * list; a null list passes validation.
     */
    @Valid
    private List<Rv3FieldDescriptor> fields;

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

    public String getSuperType() {
        return superType;
    }

    public void setSuperType(String superType) {
        this.superType = superType;
    }

    public List<String> getTraits() {
        return traits;
    }

    public void setTraits(List<String> traits) {
        this.traits = traits;
    }

    public List<Rv3FieldDescriptor> getFields() {
        return fields;
    }

    public void setFields(List<Rv3FieldDescriptor> fields) {
        this.fields = fields;
    }

    /**
     * Builds a "car" type with super type "item", one trait and one field; the single-element
     * lists from Collections reject additions.
     */
    public static Rv3TypeDescriptor getExample() {
        Rv3TypeDescriptor type = new Rv3TypeDescriptor();

        type.setIdentifier("car");
        type.setName(Rv3LocalizedString.getExample());
        type.setDescription(Rv3LocalizedString.getExample());
        type.setSuperType("item");
        type.setTraits(Collections.singletonList("driveable"));
        type.setFields(Collections.singletonList(Rv3FieldDescriptor.getExample()));

        return type;
    }
}
