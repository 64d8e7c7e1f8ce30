package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * Request and response shape for an instance. The NotEmpty constraints only take effect when the
 * object passes through a validator.
 */
@ApiModel("Instance")
public class Rv3Instance {
    static final String DEFINITION_NAME = "Instance";
    private UUID id;
    private UUID defaultTenantId;

    /**
     * NotEmpty rejects both null and "", so a blank name fails validation.
     */
    @NotEmpty
    private String name;

    /**
     * Required, with the same null and empty rule as name.
     */
    @NotEmpty
    private String keyspaceName;

    /**
     * Free-form string map. Its keys and values are passed on as given, with no check in this
     * class.
     */
    private Map<String, String> keyspaceReplication;

    /**
     * Boxed type, so null means "not given" and is distinct from false.
     */
    private Boolean keyspaceDurableWrites;

    /**
     * Required, with the same null and empty rule as name.
     */
    @NotEmpty
    private String indexName;

    /**
     * Nothing here checks that this id is one of storageUnitIds.
     */
    private UUID defaultStorageUnitId;

    /**
     * Null and an empty set are different states here. No default value is assigned.
     */
    private Set<UUID> storageUnitIds;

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
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets name.
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets keyspace name.
     *
     * @return the keyspace name
     */
    public String getKeyspaceName() {
        return keyspaceName;
    }

    /**
     * Sets keyspace name.
     *
     * @param keyspaceName the keyspace name
     */
    public void setKeyspaceName(String keyspaceName) {
        this.keyspaceName = keyspaceName;
    }

    /**
     * Gets default tenant id.
     *
     * @return the default tenant id
     */
    public UUID getDefaultTenantId() {
        return defaultTenantId;
    }

    /**
     * Sets default tenant id.
     *
     * @param defaultTenantId the default tenant id
     */
    public void setDefaultTenantId(UUID defaultTenantId) {
        this.defaultTenantId = defaultTenantId;
    }

    /**
     * Gets keyspace replication.
     *
     * @return the keyspace replication
     */
    public Map<String, String> getKeyspaceReplication() {
        return keyspaceReplication;
    }

    /**
     * Sets keyspace replication.
     *
     * @param keyspaceReplication the keyspace replication
     */
    public void setKeyspaceReplication(Map<String, String> keyspaceReplication) {
        this.keyspaceReplication = keyspaceReplication;
    }

    /**
     * Is keyspace durable writes boolean.
     *
     * @return the boolean
     */
    public Boolean isKeyspaceDurableWrites() {
        // Can return null, so unboxing the result straight to boolean would throw a
        // NullPointerException.
        return keyspaceDurableWrites;
    }

    /**
     * Sets keyspace durable writes.
     *
     * @param keyspaceDurableWrites the keyspace durable writes
     */
    public void setKeyspaceDurableWrites(Boolean keyspaceDurableWrites) {
        this.keyspaceDurableWrites = keyspaceDurableWrites;
    }

    /**
     * Gets index name.
     *
     * @return the index name
     */
    public String getIndexName() {
        return indexName;
    }

    /**
     * Sets index name.
     *
     * @param indexName the index name
     */
    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    /**
     * Gets default storage unit id.
     *
     * @return the default storage unit id
     */
    public UUID getDefaultStorageUnitId() {
        return defaultStorageUnitId;
    }

    /**
     * Sets default storage unit id.
     *
     * @param defaultStorageUnitId the default storage unit id
     */
    public void setDefaultStorageUnitId(UUID defaultStorageUnitId) {
        this.defaultStorageUnitId = defaultStorageUnitId;
    }

    /**
     * Gets storage unit ids.
     *
     * @return the storage unit ids
     */
    public Set<UUID> getStorageUnitIds() {
        return storageUnitIds;
    }

    /**
     * Sets storage unit ids.
     *
     * @param storageUnitIds the storage unit ids
     */
    public void setStorageUnitIds(Set<UUID> storageUnitIds) {
        this.storageUnitIds = storageUnitIds;
    }
}
