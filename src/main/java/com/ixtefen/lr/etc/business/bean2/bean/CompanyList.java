/*
 * Wraps the list of Company entries held in groupList, which stays null until set.
 */
package com.ixtefen.lr.etc.business.bean2.bean;

import java.util.List;

public class CompanyList {

    private List<Company> groupList;

    public List<Company> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<Company> groupList) {
        this.groupList = groupList;
    }

}
