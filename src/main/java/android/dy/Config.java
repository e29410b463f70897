package android.dy;

import android.dy.util.SharePreferenceUtil;

import com.ixtefen.lr.etc.BuildConfig;

/**
 * App settings: the backend address, the third-party keys and the login company info rules.
 */
public class Config {

    /**
     * Base URL of the backend (ends with "/"). Every backend client and picture URL is built on it;
     * tests may point it at a local server before the first request.
     */
    public static String BASE_URL = "https://api.etc-service.example/";

    /**
     * Base URL of the Baidu OCR service, a separate third-party server.
     */
    public static String BAIDU_OCR_URL = "https://aip.baidubce.com/";

    /**
     * Base URL of the picture server (the receiving-code pictures a sale shows are under hlj/upload/).
     */
    public static String PIC_URL = "https://pay-images.example/";

    // 百度OCR鉴权
    public static final String Baidu_grant_type = "client_credentials";
    public static final String Baidu_client_id = "YOUR_BAIDU_OCR_CLIENT_ID";
    public static final String Baidu_client_secret = "YOUR_BAIDU_OCR_CLIENT_SECRET";

    // 银联支付模式: "00" 正式环境, "01" 测试环境
    public static final String PAY_Union_MODE = isProductionEnvironment() ? "00" : "01";

    // 线下转账的收款银行信息
    public static final BankInfo PayBank = new BankInfo("YOUR_PAYEE_COMPANY_NAME",
            "YOUR_PAYEE_BANK_ACCOUNT", "YOUR_PAYEE_BANK_NAME", "YOUR_PAYEE_CONTACT_PHONE");

    /**
     * Release builds run against the production environment.
     */
    public static boolean isProductionEnvironment() {
        // Follows the app module's BuildConfig.DEBUG, so the environment cannot be switched at run
        // time.
        return !BuildConfig.DEBUG;
    }

    /**
     * Full URL of a picture the server returned as a relative path (null stays null, so the
     * image view shows its error picture).
     */
    public static String getBaseUrlPic(String path) {
        if (path == null) {
            return null;
        }
        // Strips one leading slash so the join never doubles it: "/hlj/upload/a.png" becomes
        // BASE_URL + "hlj/upload/a.png". This relies on BASE_URL ending with "/".
        return BASE_URL + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * Forgets the customer (company) info saved for the previous login, so it is read again from
     * the server for the current account (see LoginFragment).
     */
    public static void ClearLoginCompanyInfo() {
        // Keys are overwritten with empty values rather than removed, so later reads get ""
        // instead of a missing entry.
        SharePreferenceUtil.setPersonal("customerID", "");
        SharePreferenceUtil.setPersonal("customerName", "");
        SharePreferenceUtil.setPersonal("customerTel", "");
        SharePreferenceUtil.setPersonal("customerChannelID", "");
        SharePreferenceUtil.setPersonal("customerIDType", "");
        SharePreferenceUtil.setPersonal("customerIDNum", "");
        SharePreferenceUtil.setPersonal("customerAddr", "");
        // Product type is reset to "-1", not to an empty string like the other keys, so readers
        // see "-1" after a clear.
        SharePreferenceUtil.setPersonal("customerProductType", "-1");
    }

    /**
     * Payee bank account shown for offline payment.
     */
    public static class BankInfo {
        /**
         * Immutable: all four fields are set once in the constructor and have no setters.
         */
        private final String companyName;
        private final String bankId;
        private final String bankShortName;
        private final String contactPhone;

        public BankInfo(String companyName, String bankId, String bankShortName, String contactPhone) {
            this.companyName = companyName;
            this.bankId = bankId;
            this.bankShortName = bankShortName;
            this.contactPhone = contactPhone;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getBankId() {
            return bankId;
        }

        public String getBankShortName() {
            return bankShortName;
        }

        public String getContactPhone() {
            return contactPhone;
        }
    }
}
