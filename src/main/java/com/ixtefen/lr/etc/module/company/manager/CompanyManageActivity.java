/*
 * Hosts company management in a view pager whose index page is a CompanyListFragment rooted at a
 * type-1 bean for the logged-in company. The activity acts as both click listeners for every page
 * it creates: "orgItemClick" pushes a child list page for the clicked company, and "orgItemDetail"
 * pushes a CompanyInfoDetailFragment. Both actions retitle the activity with the company's name.
 * Back goes from any later page straight to the index page, and from the index page it closes the
 * activity.
 */
package com.ixtefen.lr.etc.module.company.manager;

import android.dy.util.SharePreferenceUtil;
import android.support.v4.app.Fragment;

import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerClickObjectListener;
import com.ixtefen.lr.etc.bean.company.CompanyBean;
import com.ixtefen.lr.etc.utils.LogUtil;

import java.util.List;

public class CompanyManageActivity extends DyBaseActivityVp implements DyPagerClickObjectListener {

    private String dataTab;
    private List<CompanyBean> mDataList;
    private CompanyListFragment mCompanyListFragment;

    @Override
    protected void getExtras() {
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");
        super.setSystemStateBar(1);
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        mCompanyListFragment = new CompanyListFragment();
        mCompanyListFragment.setPageClickListener(this);
        mCompanyListFragment.setPageClickObjectListener(this);
        // The root bean has type 1, so the index page shows the fixed heading and queries with the
        // login company id from preferences.
        CompanyBean bean = new CompanyBean();
        bean.setCompanyName("公司管理");
        bean.setCompanyType(1);
        bean.setCompanyId(SharePreferenceUtil.getPersonal("loginUserCpyId"));
        mCompanyListFragment.setmParentOrg(bean);
        mCompanyListFragment.setArguments(getIntent().getExtras());
        return mCompanyListFragment;
    }

    @Override
    public void operate(int position, String s, Object o) {
        LogUtil.d("rendl", "activity org item click:" + position + " str:" + s);
        if (s.equals("addNewCompany")) {
            // adding a company is not handled here
        } else if (s.equals("orgItemClick")) {
            // o is the OrgShowBean the list page obtained through getShowBean, and its dataBean is
            // cast to CompanyBean.
            OrgShowBean b = (OrgShowBean) o;
            CompanyListFragment f = new CompanyListFragment();
            f.setmParentOrg((CompanyBean)b.dataBean);
            f.setPageClickListener(this);
            f.setArguments(getIntent().getExtras());
            f.setPageClickObjectListener(this);
            f.setArguments(getIntent().getExtras());
            // The page tag is the company name; the detail page adds "detail" so that a company's
            // list page and detail page get different tags.
            dyPagesAddChild(f, ((CompanyBean)b.dataBean).getCompanyName());
            setTitle(((CompanyBean)b.dataBean).getCompanyName());
        } else if (s.equals("orgItemDetail")) {
            OrgShowBean b = (OrgShowBean) o;
            CompanyInfoDetailFragment f = new CompanyInfoDetailFragment();
            f.setmCompany((CompanyBean) b.dataBean);
            f.setPageClickListener(this);
            f.setArguments(getIntent().getExtras());
            f.setPageClickObjectListener(this);
            f.setArguments(getIntent().getExtras());
            dyPagesAddChild(f, ((CompanyBean)b.dataBean).getCompanyName()+"detail");
            setTitle(((CompanyBean)b.dataBean).getCompanyName());
        }
    }

    @Override
    public void onBackPressed() {
        if (bViewPager != null) {
            int current = bViewPager.getCurrentItem();
            // Any page past the index jumps straight back to page 0 without animation, rather than
            // going back one step.
            if (current > 0) {
                bViewPager.setCurrentItem(0, false);
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void operate(int position, String str) {
        // The title bar's "back" action goes through the same page-aware back handling as the
        // system back key.
        if (str.equals("back")) {
            onBackPressed();
        }
    }
}
