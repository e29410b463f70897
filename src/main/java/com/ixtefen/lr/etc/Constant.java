/*
 * Holds the ETC app's shared constants: preference keys, intent extra keys, server response codes,
 * vehicle, user, product and organisation type codes, and order status bit flags. Static helpers
 * turn those numeric codes into Chinese display labels or plate-colour image resource ids. Other
 * helpers read the stored username and device id, split URL query parameters into an ordered map,
 * and open the info-with-deposit screen from stored personal data. Most fields are constants, but
 * the request interval, the UnionPay ids, MarketUID and the BussinessScope map are non-final or
 * mutable statics, so any code can change them for the whole process.
 */
package com.ixtefen.lr.etc;

import android.content.Context;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.os.Bundle;

import com.ixtefen.lr.etc.module.run_through.apply.ActivityThroghInfoWithDeposit;
import com.ixtefen.lr.etc.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Constant {

    /**
     * The long suffixes keep the product in long arithmetic: 1000 * 60 * 60 * 24 * 3 = 259,200,000
     * ms, which is three days. The field is not final, so it can be reassigned at runtime.
     */
    public static long INVICE_REQUEST_TIME_INTERVAL = 1000l * 60l * 60l * 24l * 3;

    public static final int PAY_SCENE_ETC_CARD_ACCOUNT = 1;
    public static final int PAY_SCENE_S2_RECHARGE = 2;

    /**
     * In decimal these card type codes are 22 for the stored-value card and 23 for the debit card.
     */
    public static final int CARD_TYPE_STORED = 0x16;    //储值卡
    public static final int CARD_TYPE_DEBIT = 0x17;      //借计卡

    public static final int BLACK_VALID_YES = 1;
    public static final int BLACK_VALID_NO = 2;

    public static final String TAG_ACTIVATE = "activate";
    public static final String TAG_RDL = "rendl";
    public static final String TAG_RECHARGE = "recharge";

    public static final String CHARGE_TERMINALNO = "020000000000";  //终端宏机系列号

    /**
     * In fen this is 2,100,000,000, which is 21,000,000 yuan. It fits in an int as well, since it
     * stays just under 2,147,483,647, but it is declared long.
     */
    public static final long CHARGE_LIMIT = 2100000000l;                             //充值额限制充值额（分）

    public static final int NUM_DAYS = 7;                                             //仓库申请接口，默认调用7天内数据

    public static final String FAILED_CARD_NO = "no_failed";
    public static final String FAILED_PIN = "pin_failed";

    public static final int VEHICLE_TYPE_BUS = 1;                //	1;-- "客车";
    public static final int VEHICLE_TYPE_VAN = 2;                //	2;-- "货车";
    public static final int VEHICLE_TYPE_FUNCTION = 3;           //	3;-- "功能车";

    public static final String SP_DEVICE_ID = "deviceId";
    public static final String SP_TOKEN = "token";
    public static final String SP_RESOURCES = "resources";                      //EPG返回的资源列表

    public static final String RESOURCE_RECHARGE = "rechargeRead";
    public static final String RESOURCE_OPEN = "openCard";

    public static final String EXTRA_DEVICE = "device";


    /**
     * Several codes below share one value: 1000017, 1000019, 1000020, 1030010 and 1030026 each
     * appear under two names. A response code alone therefore cannot tell which of the paired
     * names it came from.
     */
    public static final String HTTP_SUCCESS = "1000000";                                  //请求成功
    public static final String HTTP_PROGRAM_EXCEPTION = "9999999";               //程序异常
    public static final String HTTP_PARAMETER_VALIDATION_FAILED = "1000001";     //参数验证失败
    public static final String HTTP_CONNECTION_EXCEPTION = "1000003";             //连接异常
    public static final String HTTP_WRITE_CARD = "1000007";
    public static final String HTTP_TOKEN_INVALID = "1000009";
    public static final String HTTP_CHARGE_REQUEST = "1000010";
    public static final String HTTP_CHARGE_CONFIRM = "1000011";
    public static final String HTTP_VERSION_UPDATE = "1000012";
    public static final String HTTP_RECHARGE_ORDER = "1000017";
    public static final String HTTP_RECHARGE_CHECK_PLACE_ORDER = "1000017";
    public static final String HTTP_RECHARGE_PAY_SUCCEED = "1000019";
    public static final String HTTP_RECHARGE_PAY_RESULT_SUCCEED = "1000019";
    public static final String HTTP_RECHARGE_PAY_FAILED = "1000020";
    public static final String HTTP_RECHARGE_PAY_RESULT_FAILED = "1000020";
    public static final String HTTP_CHECK_CARD_SUCCEED = "1000021";
    public static final String HTTP_RECHARGE_CHECK_RECHARGE = "1000030";
    public static final String HTTP_RECHARGE_CHECK_PAY = "1000031";
    public static final String HTTP_RECHARGE_CONFIRM = "1030023";
    public static final String HTTP_CHARGE_REQUEST_SUCCESS = "1030052";

    public static final String HTTP_ACTIVE_CONFIRM = "1000008";                            //激活验证
    public static final String HTTP_RECHARGE_TO_FIX = "1030010";                           //激活提交预写,充值提交预写
    public static final String HTTP_RECHARGE_FIX = "1030010";                              //提交预写
    public static final String HTTP_RECHARGE_FIX_DONE = "1030026";                           //提交写卡结果
    public static final String HTTP_ACTIVE_DONE = "1030034";                               //提交写卡结果
    public static final String HTTP_VEHICLE_INFO_EXIST = "1030039";                       //存在有效车辆信息
    public static final String HTTP_USER_INFO_DONE = "1030035";                              //遗留用户信息提交卡结果
    /**
     * This code has four digits, while every other code in this group has seven.
     */
    public static final String HTTP_ANNUL_NO_ETC = "1102";
    public static final String HTTP_RECHARGE_FIX_WITHOUT_CMD = "1030026";


    public static final String SP_DATE_LOG = "logDate";
    public static final String SP_LOGIN_TYPE = "loginType";

    public static final int DEVICE_CONNECT_CHANNEL_BOX = 0;                 //档口
    public static final int DEVICE_CONNECT_CHANNEL_OBU = 2;                  //OBU
    public static final int DEVICE_CONNECT_CHANNEL_NFC = 3;                //NFC

    public static final int ETC_STATE_OK = 0;                //ETC 状态 正常
    public static final int ETC_STATE_LOSS = 1;                //ETC 状态 挂失
    public static final int ETC_STATE_UNPUBLISH = 5;             //ETC 状态  未发布
    public static final int ETC_USER_TYPE_NORMAL = 0;                 //ETC普通用户
    /**
     * These user type numbers (24, 26, 27, 28, plus 0 for a normal user) are the same numbers used
     * as values in BussinessScope and matched by getETCUserTypeDescByType.
     */
    public static final int ETC_USER_TYPE_DANYONGTUJIZHUANGXIANG = 24;            //单用途集装箱
    public static final int ETC_USER_TYPE_QIANYINCHE = 27;                       //牵引车
    public static final int ETC_USER_TYPE_DUOYONGTUJIZHUANGXIANG = 28;             //多用途集装箱
    public static final int ETC_USER_TYPE_ZHUANYONGHAOPAI = 26;                        //ETC专用号牌

    public static final int INVOICE_STATUS_UNCHECK = 0;                  //进口校验
    public static final int INVOICE_STATUS_START = 1;                    //校验开始
    public static final int INVOICE_STATUS_PROGRESS = 2;                 //报关进行中
    public static final int INVOICE_STATUS_SCCESS = 3;                   //校验结束，校验通过

    public static final int INVOICE_RECORD_NOW = 1;                     //当前
    public static final int INVOICE_RECORD_HISTORY = 2;                 //历史

    public static final String EXTRA_ACTIVE_ORDER_ID = "activeOrderId";
    public static final String EXTRA_USER_INFO = "userInfo";             //用户信息
    public static final String EXTRA_CAR_INFO = "carInfo";
    public static final String EXTRA_ORDER_ID = "orderId";
    public static final String EXTRA_APPLICATION_LIST_ID = "applicationListId";                 //仓库申请id
    public static final String EXTRA_WRITTEN = "written";                 //订单已写卡
    public static final String EXTRA_USER_ID = "userId";


    public static final int SPINNER_TEXT_SIZE = 16;


    public static final int LOGIN_TYPE_OPERATOR = 0;                 //登录类型 操作员
    public static final int LOGIN_TYPE_AGENT = 1;

    public static final int REQUEST_CODE_SCAN = 0x0012;         //二维码扫描
    public static final int PAGE_SIZE = 20;              //默认分页每页条目数

    public static final String ACP_PAY_CODE_SUCCESS = "success";
    public static final String ACP_PAY_CODE_CANCLE = "cancel";
    public static final String ACP_PAY_CODE_FAIL = "fail";

    public static final String SP_USERNAME = "username";

    public static final String APDU_PIN = "0020000003123456";
    public static final String APDU_PIN2 = "0020000006313233343536";

    public static final int ACTIVITY_RETURN_CODE_ADD_CAR_PLATE = 6002;          //添加车牌
//  服务单对象
    public static final long  MarketOrderStatusUserInfoPost  = 0x01;                  //已提交用户信息
    /**
     * Each order status is a single bit, so one status value can be an OR of several flags. The
     * hex literals are 1, 2, 4, 8, 16, 32 and 64, then 256 and 512; bit 128 is not used.
     * GetMarketOrderStatusDescByStatus tests each flag on its own.
     */
    public static final long  MarketOrderStatusCarInfoPost   = 0x02;                  //已提交车辆信息
    public static final long  MarketOrderStatusDeposit       = 0x04;                  //用户已支付
    public static final long  MarketOrderStatusPublishCard   = 0x08;                  //已发行卡片
    public static final long  MarketOrderStatusPublishOBU    = 0x010;                 //已发行OBU
    public static final long  MarketOrderStatusDelivery      = 0x020;                 //已生成快递单
    public static final long  MarketOrderStatusActiveOBU     = 0x040;                 //设备已激活
    public static final long  MarketOrderStatusUserInfoPrepost  = 0x0100L;             //新用户初建订单，预审核用户信息
    public static final long  MarketOrderStatusCarInfoPrepost   = 0x0200L;           //新用户初建订单，预审核车辆信息


    /**
     * Payment purpose codes: 1 for a UnionPay deposit, 2 for a UnionPay bond.
     */
    public static final int UNION_PAY_DEPOSIT     = 1;                                //银联支付押金
    public static final int UNION_PAY_BOND        = 2;                                //银联支付保证金

    /**
     * These ids are plain static Strings, not final, so any code can overwrite them for the whole
     * process.
     */
    public static String UnionPayAppID = "UNIONPAY_APP_ID_PLACEHOLDER";
    public static String UnionPayPlanID = "UNIONPAY_PLAN_ID_PLACEHOLDER";

    /**
     * The organisation type codes run from 1 to 7. GetOrgDescByType has a label for every one of
     * them except ORG_Root.
     */
    public static final int ORG_Root = 1;                  //根机构
    public static final int ORG_TPartenr = 2;              //  合作机构
    public static final int ORG_TAgent = 3;                 //代理
    public static final int ORG_TCompany = 4;               //公司
    public static final int ORG_TBank = 5;                  //金融机构
    public static final int ORG_TPerson = 6;                //个人
    public static final int ORG_TGasStation = 7;            //加油站

    /**
     * The product codes run from 1 to 8, and both GetProductDescByType overloads have a label for
     * each one.
     */
    public static final int Product_Ehu = 1;               //E户通
    public static final int Product_Elu = 2;               //E路通
    public static final int Product_Yue = 3;               //月卡
    public static final int Product_ShuangYue = 4;         //双月卡
    public static final int Product_YueA = 5;              //月卡A
    public static final int Product_YueB = 6;              //月卡B
    public static final int Product_Wx = 7;               //微信用户
    public static final int Product_LULU = 8;             //路路通


    /**
     * Double-brace initialisation builds an anonymous HashMap subclass that maps business-scope
     * labels to ETC user type codes 27, 24 and 28. The map is public and mutable, and HashMap
     * iteration order is not defined, so getBussinessDescByUserType returns a predictable label
     * only while each value appears once.
     */
    public static Map<String, Integer> BussinessScope = new HashMap<String, Integer>() {
        {
            put("非货物专用运输", 27);
            put("专用集装箱运输", 24);
            put("混用集装箱运输", 28);
        }
    };

    /**
     * This field starts empty and is not final, so it is set and read elsewhere as shared state.
     */
    public static String MarketUID = "";

    /**
     * Returns "" when nothing is stored under SP_USERNAME. The cast assumes any stored value is a
     * String.
     */
    public static String getUsername( Context ctx ){
        return  (String) SharedPreferencesUtil.getParam(ctx,SP_USERNAME,"");
    }

    /**
     * Works like getUsername but reads the SP_DEVICE_ID key, with "" as the default.
     */
    public static String getDeviceId( Context ctx ){
        return  (String) SharedPreferencesUtil.getParam(ctx,SP_DEVICE_ID,"");
    }

    /**
    * getETCUserTypeDescByType(int uType)
    * @Description: 获取ETC用户类型描述
    */
    public static String getETCUserTypeDescByType(int uType){
        // For example, 27 returns "牵引车". Any code without a case, such as 25, falls through to
        // "未知用户类型(25)".
        switch( uType ){
            case ETC_USER_TYPE_NORMAL :
                return "普通用户";
            case ETC_USER_TYPE_ZHUANYONGHAOPAI:
               return "专用号牌车";
            case ETC_USER_TYPE_DANYONGTUJIZHUANGXIANG :
                return "单用途集装箱";
            case ETC_USER_TYPE_DUOYONGTUJIZHUANGXIANG :
                return "多用户集装箱";
            case ETC_USER_TYPE_QIANYINCHE :
                return "牵引车";
        }

        return "未知用户类型("+uType+")";
    }

    /**
     * Maps identity document type codes 0 to 7 to their labels. Any other code, such as 9, gives
     * "未知证件类型（9)". startSubmitEtcInfo uses this method to label the stored customer ID type.
     */
    public static final String GetPeronIDDescByTeype( int familyID ){
           String ret = "";
           switch( familyID ){
              case 0 :
                   ret = "身份证";
                   break;
              case 1 :
                   ret = "军官证";
                   break;
              case 2 :
                   ret = "护照";
                   break;
              case 3 :
                   ret = "港澳居民来往内地通行证";
                   break;
              case 4 :
                   ret  = "台湾居民来往大陆通行证";
                   break;
              case 5 :
                   ret = "营业执照(信用代码)";
                   break;
              case 6 :
                   ret = "组织机构代码证";
                   break;
              case 7 :
                   ret = "社会团体法人";
                   break;
              default :
                  ret = "未知证件类型（"+familyID+")";
           }

         return ret;
    }

    /**
     * Each product code from 1 to 8 has its own case, and every other value returns "未知产品类型".
     */
    public static final String GetProductDescByType(int productType)
    {
        switch( productType ){
            case Product_Ehu :
                return "E户通";
            case Product_Elu :
                return "E路通";
            case Product_LULU :
                return "路路通";

            case Product_Wx :
                return "微信用户";


            case Product_Yue :
                return "月卡";

            case Product_YueA:
                return "月卡A";
            case Product_YueB:
                return "月卡B";
            case Product_ShuangYue :
                return "双月卡";
            default :
               return "未知产品类型";
        }
    }

    /**
     * Only Product_Ehu looks at Class: 1 gives the personal label and 2 the enterprise label, so
     * (1, 2) returns "企业E户通", while any other Class gives "无效产品". All other products ignore Class
     * and return the same labels as the one-argument overload.
     */
    public static final String GetProductDescByType(int productType, int Class){
        switch( productType ){
            case Product_Ehu :

                if(Class == 1){

                    return "个人E户通";

                }else if (Class == 2){

                    return "企业E户通";

                }else{
                    return "无效产品";
                }
            case Product_Elu :
                return "E路通";

            case Product_LULU :
                return "路路通";

            case Product_Wx :
                return "微信用户";

            case Product_Yue :
                return "月卡";

            case Product_YueA:
                return "月卡A";

            case Product_YueB:
                return "月卡B";
            case Product_ShuangYue :
                return "双月卡";
            default :
                return "未知产品类型";
        }
    }

    /**
     * Colour codes 0 to 6 match the ones used by GetPlateColorResoureIDByColorType. An unknown
     * code is appended without brackets, so 7 gives "未知类型7".
     */
    public static final String GetPlateColorByType( int color ){
        switch(color){
            case 0:
                return "蓝色";
            case 1:
                return "黄色";
            case 2:
                return "黑色";
            case 3:
                return "白色";
            case 4:
                return "渐变绿色";
            case 5:
                return "黄绿双拼色";
            case 6:
                return "蓝白渐变色";
        }
        return "未知类型"+color;
    }

    /**
     * Uses the same 0 to 6 colour codes as GetPlateColorByType and returns a mipmap resource id
     * for each. Any other code leaves ret at -1, so callers must check for -1 before using the
     * result as a resource id.
     */
    public static final int GetPlateColorResoureIDByColorType( int type ){
        int ret = -1;
        switch( type ){
            case 0:
                ret = R.mipmap.plate_color_blue;
                break;
            case 1:
                ret = R.mipmap.plate_color_yellow;
                break;
            case 2:
                ret = R.mipmap.plate_color_black;
                break;
            case 3:
                ret = R.mipmap.plate_color_white;
                break;
            case 4:
                ret = R.mipmap.plate_color_green;
                break;
            case 5:
                ret = R.mipmap.plate_color_green_yellow;
                break;
            case 6:
                ret = R.mipmap.plate_color_blue_white;
                break;
        }
        return  ret;
    }

    /*
     *   获取orgtype 对应描述
     */
    public static final String GetOrgDescByType( int type) {
        // ORG_Root (1) and any code without a case return an empty string, not an "unknown" label.
        switch( type ){
            case ORG_TBank :
                return "金融机构";
            case ORG_TAgent :
                return "代理点";
            case ORG_TCompany :
                return "公司";
            case ORG_TPartenr :
                return "合作商";
            case ORG_TPerson :
                return "个人用户";
            case ORG_TGasStation :
                return "加油站";
        }
        return "";
    }

    /**
     * Builds the Bundle for ActivityThroghInfoWithDeposit from the given plate, order and car
     * values and from the customer ID type and number held in SharePreferenceUtil personal
     * storage. It then starts that activity through OpenStartUtil with the context passed in.
     */
    public static void startSubmitEtcInfo(final String plate, final String plateColor, final String marketOnrderiStatus,
                                          final String marketId,final String carId, final Context ctx)
    {
        Bundle bundle = new Bundle();
        bundle.putString("vehiclePlate", plate);
        bundle.putString("vehiclePlateColor", plateColor);
        // The stored ID type is parsed as an int only to look up its label. Integer.parseInt
        // throws NumberFormatException for anything that is not a decimal integer, and then the
        // activity is never started.
        bundle.putString("idCardName", Constant.GetPeronIDDescByTeype(Integer.parseInt(SharePreferenceUtil.getPersonal("customerIDType"))));
        bundle.putString("idCardNumber", SharePreferenceUtil.getPersonal("customerIDNum"));
        // Unlike idCardName above, this key carries the raw stored type code rather than its
        // label.
        bundle.putString("idCardType", SharePreferenceUtil.getPersonal("customerIDType"));
        bundle.putString("readOnly", "readOnly");
        bundle.putString("marketID", marketId);
        bundle.putString("carID", carId);
        bundle.putString("marketOrderUserStatus", marketOnrderiStatus);
        OpenStartUtil.start(ctx, ActivityThroghInfoWithDeposit.class, bundle);
    }

    /*
     *  从url中解析参数名和参数值
     */
    public static Map<String ,String > getUrlPramNameAndValue(String url){
        Pattern p2 = Pattern.compile("(\\?|&+)(.+?)=([^&]*)");
        Matcher m = p2.matcher(url);
        Map<String ,String > map = new LinkedHashMap<String ,String >();
        while(m.find()) {
            map.put(m.group(2),m.group(3));
        }
        return map;
    }

    public static String getBussinessDescByUserType(int backUserType){

        // Scans the map and returns the first label whose code equals backUserType, so 24 gives
        // "专用集装箱运输". A code not in the map, such as 0, gives "未知用户类型(0)".
        for(String scope : BussinessScope.keySet()){
                int typeV = BussinessScope.get(scope);
                if(typeV == backUserType){
                    return scope;
                }
        }
        return "未知用户类型("+backUserType+")";
    }

    public static String GetMarketOrderStatusDescByStatus( long marketOrderStatus )
    {
       // Starts from the new-order label and appends "|label" for each flag that is set, in this
       // fixed order: car pre-review, user pre-review, paid, user info, car info, OBU, card,
       // delivery, activated. For example, 13 (1|4|8) gives "新创建订单|用户已支付|已提交用户信息|已发行卡片". A status
       // of 0 returns only the base label, and bits that match no flag, such as 128, are ignored.
       String str = "新创建订单";

       if( (marketOrderStatus & MarketOrderStatusCarInfoPrepost ) > 0 ){
           str = str + "|预审核车辆信息";
       }

       if( ( marketOrderStatus & MarketOrderStatusUserInfoPrepost ) > 0 ){
           str = str + "|预审核人员信息";
       }

       if( (marketOrderStatus & MarketOrderStatusDeposit) > 0 ){
          str = str + "|用户已支付";
       }
       if( (marketOrderStatus & MarketOrderStatusUserInfoPost ) > 0 ){
           str = str + "|已提交用户信息";
       }
        if( (marketOrderStatus & MarketOrderStatusCarInfoPost ) > 0 ){
            str = str + "|已提交车辆信息";
        }
         if( (marketOrderStatus & MarketOrderStatusPublishOBU ) > 0 ){
             str = str+"|已发行OBU";
         }
          if( (marketOrderStatus & MarketOrderStatusPublishCard ) > 0 ){
              str = str+"|已发行卡片";
          }
           if( (marketOrderStatus & MarketOrderStatusDelivery ) > 0 ){
                  str = str+"|已生成快递单";
           }
         if( (marketOrderStatus & MarketOrderStatusActiveOBU ) > 0 ){
                 str += "|设备已激活";
         }

             return str;
    }

}
