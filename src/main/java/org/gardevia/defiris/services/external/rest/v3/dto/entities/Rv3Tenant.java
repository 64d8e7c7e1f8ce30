package org.gardevia.defiris.services.external.rest.v3.dto.entities;

import io.swagger.annotations.ApiModel;

import java.util.Set;
import java.util.UUID;

/**
 * Tenant together with its permission sets for itself, its parent and its children. All sets are
 * null until they are set.
 */
@ApiModel("Tenant")
public class Rv3Tenant {
    static final String DEFINITION_NAME = "Tenant";
    private UUID id;
    /**
     * Only the parent's id is kept. Nothing here prevents a tenant from naming itself as its own
     * parent.
     */
    private UUID parentId;
    private String identifier;
	/**
	 * Raw type Rv3Permission, so the permission's filter type parameter is not checked. Protected,
	 * so subclasses see it directly.
	 */
	protected Set<Rv3Permission> grants;
	/**
	 * Revokes sit beside grants. How the two combine is not decided in this class.
	 */
	protected Set<Rv3Permission> revokes;
	protected Set<Rv3Permission> scopes;
	/**
	 * The parent sets that follow mirror the tenant's own grants, revokes and scopes for its
	 * parent tenant.
	 */
	protected Set<Rv3Permission> parentScopes;
	protected Set<Rv3Permission> parentGrants;
	protected Set<Rv3Permission> parentRevokes;
	/**
	 * Same three sets again, this time for the children tenants.
	 */
	protected Set<Rv3Permission> childrenScopes;
	protected Set<Rv3Permission> childrenGrants;
	protected Set<Rv3Permission> childrenRevokes;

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
     * Gets parent id.
     *
     * @return the parent id
     */
    public UUID getParentId() {
        return parentId;
    }

    /**
     * Sets parent id.
     *
     * @param parentId the parent id
     */
    public void setParentId(UUID parentId) {
        this.parentId = parentId;
    }

    /**
     * Gets identifier.
     *
     * @return the identifier
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Sets identifier.
     *
     * @param identifier the identifier
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

	/**
	 * Gets grants.
	 *
	 * @return the grants
	 */
	public Set<Rv3Permission> getGrants() {
		return grants;
	}

	/**
	 * Sets grants.
	 *
	 * @param grants the grants
	 */
	public void setGrants(Set<Rv3Permission> grants) {
		// Stored by reference, with no copy, so the caller's later changes to the set show through
		// here.
		this.grants = grants;
	}

	/**
	 * Gets revokes.
	 *
	 * @return the revokes
	 */
	public Set<Rv3Permission> getRevokes() {
		return revokes;
	}

	/**
	 * Sets revokes.
	 *
	 * @param revokes the revokes
	 */
	public void setRevokes(Set<Rv3Permission> revokes) {
		this.revokes = revokes;
	}

	/**
	 * Gets scopes.
	 *
	 * @return the scopes
	 */
	public Set<Rv3Permission> getScopes() {
		return scopes;
	}

	/**
	 * Sets scopes.
	 *
	 * @param scopes the scopes
	 */
	public void setScopes(Set<Rv3Permission> scopes) {
		this.scopes = scopes;
	}

	/**
	 * Gets parent scopes.
	 *
	 * @return the parent scopes
	 */
	public Set<Rv3Permission> getParentScopes() {
		return parentScopes;
	}

	/**
	 * Sets parent scopes.
	 *
	 * @param parentScopes the parent scopes
	 */
	public void setParentScopes(Set<Rv3Permission> parentScopes) {
		this.parentScopes = parentScopes;
	}

	/**
	 * Gets parent grants.
	 *
	 * @return the parent grants
	 */
	public Set<Rv3Permission> getParentGrants() {
		return parentGrants;
	}

	/**
	 * Sets parent grants.
	 *
	 * @param parentGrants the parent grants
	 */
	public void setParentGrants(Set<Rv3Permission> parentGrants) {
		this.parentGrants = parentGrants;
	}

	/**
	 * Gets parent revokes.
	 *
	 * @return the parent revokes
	 */
	public Set<Rv3Permission> getParentRevokes() {
		return parentRevokes;
	}

	/**
	 * Sets parent revokes.
	 *
	 * @param parentRevokes the parent revokes
	 */
	public void setParentRevokes(Set<Rv3Permission> parentRevokes) {
		this.parentRevokes = parentRevokes;
	}

	/**
	 * Gets children scopes.
	 *
	 * @return the children scopes
	 */
	public Set<Rv3Permission> getChildrenScopes() {
		return childrenScopes;
	}

	/**
	 * Sets children scopes.
	 *
	 * @param childrenScopes the children scopes
	 */
	public void setChildrenScopes(Set<Rv3Permission> childrenScopes) {
		this.childrenScopes = childrenScopes;
	}

	/**
	 * Gets children grants.
	 *
	 * @return the children grants
	 */
	public Set<Rv3Permission> getChildrenGrants() {
		return childrenGrants;
	}

	/**
	 * Sets children grants.
	 *
	 * @param childrenGrants the children grants
	 */
	public void setChildrenGrants(Set<Rv3Permission> childrenGrants) {
		this.childrenGrants = childrenGrants;
	}

	/**
	 * Gets children revokes.
	 *
	 * @return the children revokes
	 */
	public Set<Rv3Permission> getChildrenRevokes() {
		return childrenRevokes;
	}

	/**
	 * Sets children revokes.
	 *
	 * @param childrenRevokes the children revokes
	 */
	public void setChildrenRevokes(Set<Rv3Permission> childrenRevokes) {
		this.childrenRevokes = childrenRevokes;
	}
}
