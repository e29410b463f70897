/*
 * Holds one list row: an organization type code and its data object.
 */
package com.ixtefen.lr.etc.module.company.manager;

class OrgShowBean {

    public int orgType;
    public Object dataBean;

    public OrgShowBean(int type, Object o) {
        orgType = type;
        dataBean = o;
    }

}
