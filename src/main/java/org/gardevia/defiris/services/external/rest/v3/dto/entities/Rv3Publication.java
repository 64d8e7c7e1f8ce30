package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.Instant;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Publication resource. The DateTime dataType overrides let the schema show the Instant fields as
 * date-times.
 */
@ApiModel("Publication")
public class Rv3Publication {
    /**
     * The constant DEFINITION_NAME.
     */
    static final public String DEFINITION_NAME = "Publication";
    private UUID id;
    private String token;
    private String scheme;
    /**
     * Starts as an empty set so that a fresh object never returns null. Calling the setter with
     * null can still make it null.
     */
    private Set<Rv3FileType> fileTypes = new HashSet<>();
	/**
	 * Tells Swagger to show this field as a date-time rather than as the structure of Instant.
	 */
	@ApiModelProperty(dataType = "DateTime")
    private Instant creationDate;

	@ApiModelProperty(dataType = "DateTime")
    private Instant startValidityDate;
	@ApiModelProperty(dataType = "DateTime")
    private Instant endValidityDate;

	@ApiModelProperty(dataType = "DateTime")
    private Instant accessDate;
    /**
     * Boxed, so null can mean the value is missing. accessMax follows the same rule.
     */
    private Integer accessCount;
    private Integer accessMax;
    /**
     * Holds only the item's UUID, not the item itself.
     */
    private UUID item;

    /**
     * Gets definition name.
     *
     * @return the definition name
     */
    public static String getDefinitionName() {
        // Static accessor for the schema name, matching the ApiModel value.
        return DEFINITION_NAME;
    }

    /**
     * Gets id.
     *
     * @return the id
     */
    public UUID getId() {
        return id;
    }

    /**
     * Sets id.
     *
     * @param id the id
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Gets token.
     *
     * @return the token
     */
    public String getToken() {
        return token;
    }

    /**
     * Sets token.
     *
     * @param token the token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Gets file types.
     *
     * @return the file types
     */
    public Set<Rv3FileType> getFileTypes() {
        return fileTypes;
    }

    /**
     * Sets file types.
     *
     * @param fileTypes the file types
     */
    public void setFileTypes(Set<Rv3FileType> fileTypes) {
        // The set is stored by reference, so later changes made by the caller show through here.
        // Passing null replaces the empty default.
        this.fileTypes = fileTypes;
    }

    /**
     * Gets creation date.
     *
     * @return the creation date
     */
    public Instant getCreationDate() {
        return creationDate;
    }

    /**
     * Sets creation date.
     *
     * @param creationDate the creation date
     */
    public void setCreationDate(Instant creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Gets start validity date.
     *
     * @return the start validity date
     */
    public Instant getStartValidityDate() {
        return startValidityDate;
    }

    /**
     * Sets start validity date.
     *
     * @param startValidityDate the start validity date
     */
    public void setStartValidityDate(Instant startValidityDate) {
        this.startValidityDate = startValidityDate;
    }

    /**
     * Gets end validity date.
     *
     * @return the end validity date
     */
    public Instant getEndValidityDate() {
        return endValidityDate;
    }

    /**
     * Sets end validity date.
     *
     * @param endValidityDate the end validity date
     */
    public void setEndValidityDate(Instant endValidityDate) {
        this.endValidityDate = endValidityDate;
    }

    /**
     * Gets access date.
     *
     * @return the access date
     */
    public Instant getAccessDate() {
        return accessDate;
    }

    /**
     * Sets access date.
     *
     * @param accessDate the access date
     */
    public void setAccessDate(Instant accessDate) {
        this.accessDate = accessDate;
    }

    /**
     * Gets access count.
     *
     * @return the access count
     */
    public Integer getAccessCount() {
        return accessCount;
    }

    /**
     * Sets access count.
     *
     * @param accessCount the access count
     */
    public void setAccessCount(Integer accessCount) {
        this.accessCount = accessCount;
    }

    /**
     * Gets access max.
     *
     * @return the access max
     */
    public Integer getAccessMax() {
        return accessMax;
    }

    /**
     * Sets access max.
     *
     * @param accessMax the access max
     */
    public void setAccessMax(Integer accessMax) {
        this.accessMax = accessMax;
    }

    /**
     * Gets item.
     *
     * @return the item
     */
    public UUID getItem() {
        return item;
    }

    /**
     * Sets item.
     *
     * @param item the item
     */
    public void setItem(UUID item) {
        this.item = item;
    }

    /**
     * Gets scheme.
     *
     * @return the scheme
     */
    public String getScheme() {
        return scheme;
    }

    /**
     * Sets scheme.
     *
     * @param scheme the scheme
     */
    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
