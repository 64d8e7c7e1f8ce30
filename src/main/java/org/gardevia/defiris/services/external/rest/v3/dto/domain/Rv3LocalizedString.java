package org.gardevia.defiris.services.external.rest.v3.dto.domain;

import io.swagger.annotations.ApiModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A text in several languages, keyed by language code. Two localized strings are equal when they
 * hold the same texts.
 */
@ApiModel(Rv3LocalizedString.DEFINITION_NAME)
public class Rv3LocalizedString {
    static final public String DEFINITION_NAME = "LocalizedString";
    /**
     * May be null. Two instances whose maps are both null are equal and hash alike.
     */
    private Map<String, String> strings;

    public Rv3LocalizedString() {
    }

    public Rv3LocalizedString(Map<String, String> strings) {
        this.strings = strings;
    }

    /**
     * Gets strings.
     *
     * @return the strings
     */
    public Map<String, String> getStrings() {
        return strings;
    }

    /**
     * Sets strings.
     *
     * @param strings the strings
     */
    public void setStrings(Map<String, String> strings) {
        this.strings = strings;
    }

    /**
     * Sample instance for API documentation.
     */
    public static Rv3LocalizedString getExample() {
        // A HashMap, so the order of the languages in the output is not fixed.
        Map<String, String> strings = new HashMap<>();
        strings.put("en", "Car");
        strings.put("fr", "Voiture");
        return new Rv3LocalizedString(strings);
    }

    @Override
    public boolean equals(Object o) {
        // Map equality ignores insertion order. The instanceof check lets a subclass instance
        // equal this one.
        return o instanceof Rv3LocalizedString && Objects.equals(strings, ((Rv3LocalizedString) o).strings);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal maps give equal hashes, and a null map gives 0.
        return Objects.hashCode(strings);
    }
}
