/*
 * Declares the contract between the OBU activation screen and the object that does its work.
 * ControllerModel methods start operations such as reading card information, querying ETC data,
 * and the OBU issue and confirm reads and writes. ControllerView methods receive the results,
 * errors and loading state. Several operations have methods with the same name on both sides. Data
 * is passed as HashMap<String, Object> maps.
 */
package com.ixtefen.lr.etc.module.run_through.obu;

import android.content.Context;

import com.ixtefen.lr.etc.base.transmission.FastBleService;

import java.util.HashMap;

public interface StepFirstOBUPresenter {
/**
 * Callbacks on the screen side, which supply a Context and the BLE service and receive the
 * results.
 */
interface ControllerView {
  Context getContext();

  FastBleService getService();

  void loadingDialog(boolean bShowLoading);

  void signBankCheckResult(String msg);

  void requestError(String code, String msg);

  void obuLiveIssueRead(HashMap<String, Object> returnData);

  void obuLiveIssueWrite(String code, String msg);

  void obuLiveCarRead(HashMap<String, Object> dataInfo);

  void obuLiveConfirmWrite(String code, String msg);

  void requestGetInputCarInfo(int type, String msg);
}


/**
 * Requests on the work side. onDestroy is part of the contract for releasing resources when the
 * screen goes away.
 */
interface ControllerModel {
  void onDestroy();

  void readCardInfo();

  void queryEtcInfo(String lszjhm, String edzk, String cardCode);

  void checkGetInputCardInfo(HashMap<String, Object> data);

  void start15And16(HashMap<String, Object> data);

  void obuLiveIssueRead();

  void obuLiveIssueWrite(HashMap<String, Object> data);

  void obuLiveCarRead(String carCode, String carName);

  void obuLiveConfirmWrite(HashMap<String, Object> data);
}
}
