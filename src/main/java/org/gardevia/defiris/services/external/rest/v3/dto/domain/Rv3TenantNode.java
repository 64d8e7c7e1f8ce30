package org.gardevia.defiris.services.external.rest.v3.dto.domain;

import io.swagger.annotations.ApiModel;

import java.util.List;

import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Tenant;

/**
 * One tenant of a tenant hierarchy with the nodes of its child tenants.
 */
@ApiModel(Rv3TenantNode.DEFINITION_NAME)
public class Rv3TenantNode {
    static final public String DEFINITION_NAME = "TenantNode";
    private Rv3Tenant tenant;
    /**
     * Each child is itself a node, so the tree is as deep as the JSON nesting. Null when unset,
     * which is not the same as an empty list.
     */
    private List<Rv3TenantNode> children;

    /**
     * Gets tenant.
     *
     * @return the tenant
     */
    public Rv3Tenant getTenant() {
        return tenant;
    }

    /**
     * Sets tenant.
     *
     * @param tenant the tenant
     */
    public void setTenant(Rv3Tenant tenant) {
        this.tenant = tenant;
    }

    /**
     * Gets children.
     *
     * @return the children
     */
    public List<Rv3TenantNode> getChildren() {
        return children;
    }

    /**
     * Sets children.
     *
     * @param children the children
     */
    public void setChildren(List<Rv3TenantNode> children) {
        this.children = children;
    }
}
