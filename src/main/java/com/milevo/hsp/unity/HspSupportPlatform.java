/*
 * Forwards integer-coded requests from a caller to optional platform-specific classes, which are
 * reached only through fully qualified class-name strings handed to Reflection, so this file holds
 * no compile-time reference to them. hspSupportPlatformGet answers queries and returns a String.
 * hspSupportPlatformCall runs actions, and for many codes it registers a listener proxy whose
 * InvocationHandler later reports back through UnityMessage.sendMessage, using the handle the
 * caller supplied. Arguments are unpacked from str by successive UnityMessage getter calls, so the
 * caller's packing order and each case's read order must agree. Type codes are positional, so
 * renumbering a case changes what every existing caller triggers.
 */
package com.milevo.hsp.unity;

import com.ixrorio.hsp.HSPResult;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Holds no fields and both entry points are static, so the only state that outlives a call is
 * whatever the target classes keep from the proxies passed to them.
 */
public class HspSupportPlatform {

    /**
     * Returns the toString of the queried method's result, or null when type matches no case. For
     * example, type 0 with isInstalled returning Boolean true gives "true", and type 7 gives null.
     */
    public static String hspSupportPlatformGet(final int type, String str) {
        String retStr = null;
        switch (type) {
            case 0:
                // isInstalled is called with no arguments, and case 0 is the only label, so
                // control reaches the return without needing a break.
                retStr = Reflection.callStaticMethod("com.obdano.hsp.auth.weixinlogin.HSPWeixin", "isInstalled").toString();
        }
        return retStr;
    }

    /**
     * Runs exactly one action chosen by type. An unknown type matches no case, so nothing happens
     * and no error is raised. handle is final because the anonymous listeners below capture it, so
     * callbacks that fire after this method returns still reach the same caller.
     */
    public static void hspSupportPlatformCall(final int type, final int handle, String str) {
        // The message is built from str before the switch so that any case that reads arguments
        // can take them from it; cases that pass no arguments never touch it.
        UnityMessage msg = new UnityMessage();
        msg.setMessage(str);
        switch (type) {
            case 0:
                // Hands the target a proxy for its ChangeAccountCB type. The proxy's invoke runs
                // whenever the target calls one of its methods, which may happen well after this
                // call has returned.
                Reflection.callStaticMethod("com.obdano.hsp.baidu.HSPBaidu", "setChangeAccountCB",
                        Reflection.proxyHandler("com.obdano.hsp.baidu.HSPBaidu", "ChangeAccountCB", new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                // Both outcomes use an OnEventCall message. onChangeAccountSuccess
                                // sends result code 0, onChangeAccountFailed sends code 1, and any
                                // other method name sends nothing and just returns null.
                                UnityMessage m = new UnityMessage("OnEventCall");
                                if (method.getName().equals("onChangeAccountSuccess")) {
                                    m.sendMessage(handle, HSPResult.getResult("ETC", 0));
                                } else if (method.getName().equals("onChangeAccountFailed")) {
                                    m.sendMessage(handle, HSPResult.getResult("ETC", 1));
                                }
                                return null;
                            }
                        }));
                break;
            case 1:
                // Cases 1, 2, 3, 7 and 24 pass no arguments, so any content in str is ignored for
                // them.
                Reflection.callStaticMethod("com.obdano.hsp.baidu.HSPBaidu", "closeFloatView");
                break;
            case 2:
                Reflection.callStaticMethod("com.obdano.hsp.baidu.HSPBaidu", "destroyMemory");
                break;
            case 3:
                Reflection.callStaticMethod("com.obdano.hsp.toast360.HSP360", "closeFloatView");
                break;
            case 4:
                // Quit listeners of this form send an onCompleted message with a null payload, so
                // the caller learns only that onQuit fired and receives no result code. Cases 5,
                // 9, 17, 27 and 28 repeat this pattern for other targets.
                Reflection.callStaticMethod("com.obdano.hsp.toast360.HSP360", "showQuitPopup",
                        Reflection.proxyHandler("com.obdano.hsp.toast360.HSP360", "QuitCB", new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                if (method.getName().equals("onQuit")) {
                                    UnityMessage m = new UnityMessage("onCompleted");
                                    m.sendMessage(handle, null);
                                }
                                return null;
                            }
                        }));
                break;
            case 5:
                // Same onCompleted quit pattern as case 4, bound to a different target class.
                Reflection.callStaticMethod("com.obdano.hsp.uc.HSPUc", "showQuitPopup",
                        Reflection.proxyHandler("com.obdano.hsp.uc.HSPUc", "QuitCB", new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                if (method.getName().equals("onQuit")) {
                                    UnityMessage m = new UnityMessage("onCompleted");
                                    m.sendMessage(handle, null);
                                }
                                return null;
                            }
                        }));
                break;
            case 6:
                // Two strings are read in order and passed as notifyZone's first and second
                // arguments. For example, packing "1001" then "Zone A" yields notifyZone("1001",
                // "Zone A"), while reversing them in str swaps the ID and the name.
                String bilibiliID = msg.getStringValue();
                String bilibiliName = msg.getStringValue();
                Reflection.callStaticMethod("com.obdano.hsp.bilibili.HSPBiliBili", "notifyZone", bilibiliID, bilibiliName);
                break;
            case 7:
                Reflection.callStaticMethod("com.obdano.hsp.flyme.HSPFlyme", "destroyMemory");
                break;
            case 8:
                // One boolean is read and passed unchanged as activateFloatView's only argument.
                // Cases 15, 18, 21 and 23 do the same for other targets.
                boolean flyme_isFirst = msg.getBoolValue();
                Reflection.callStaticMethod("com.obdano.hsp.flyme.HSPFlyme", "activateFloatView", flyme_isFirst);
                break;
            case 9:
                Reflection.callStaticMethod("com.obdano.hsp._37.HSP37", "showQuitPopup",
                        Reflection.proxyHandler("com.obdano.hsp._37.HSP37", "QuitCB", new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                if (method.getName().equals("onQuit")) {
                                    UnityMessage m = new UnityMessage("onCompleted");
                                    m.sendMessage(handle, null);
                                }
                                return null;
                            }
                        }));
                break;
            case 10:
                // Identical callback handling to case 0 (codes 0 and 1 under OnEventCall), but
                // this target registers through setChangeAccountListener rather than
                // setChangeAccountCB.
                Reflection.callStaticMethod("com.obdano.hsp._37.HSP37", "setChangeAccountListener",
                        Reflection.proxyHandler("com.obdano.hsp._37.HSP37", "ChangeAccountCB", new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                UnityMessage m = new UnityMessage("OnEventCall");
                                if (method.getName().equals("onChangeAccountSuccess")) {
                                    m.sendMessage(handle, HSPResult.getResult("ETC", 0));
                                } else if (method.getName().equals("onChangeAccountFailed")) {
                                    m.sendMessage(handle, HSPResult.getResult("ETC", 1));
                                }
                                return null;
                            }
                        }));
                break;
            case 11:
                Reflection.callStaticMethod("com.obdano.hsp.bilibili.HSPBiliBili", "setAccountInvalidateCB",
                        Reflection.proxyHandler("com.obdano.hsp.bilibili.HSPBiliBili", "AccountInvalidateCB", new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                // An OnEventCall message is created on every proxy call, but it is
                                // sent only for onAccountInvalidate, and then with a null payload
                                // rather than a result code.
                                UnityMessage m = new UnityMessage("OnEventCall");
                                if (method.getName().equals("onAccountInvalidate")) {
                                    m.sendMessage(handle, null);
                                }
                                return null;
                            }
                        }));
                break;
            case 12:
                // Reads seven strings and then one int, exactly in this order. The caller must
                // pack the role status after all seven strings, because each getter call takes the
                // next value and a misplaced int would misalign every later read.
                String otakuChannel_dp_userID = msg.getStringValue();
                String otakuChannel_dp_userName = msg.getStringValue();
                String otakuChannel_dp_dataParam2 = msg.getStringValue();
                String otakuChannel_dp_dataParam3 = msg.getStringValue();
                String otakuChannel_dp_dataParam4 = msg.getStringValue();
                String otakuChannel_dp_dataParam5 = msg.getStringValue();
                String otakuChannel_dp_dataParam6 = msg.getStringValue();
                int otakuChannel_dp_roleStatus = msg.getIntValue();
                // Eight values go to sendRoleInfo positionally, in the same order they were read,
                // with the int status last.
                Reflection.callStaticMethod("com.obdano.hsp.otakuchannel.HSPOtakuChannel", "sendRoleInfo", otakuChannel_dp_userID,
                        otakuChannel_dp_userName, otakuChannel_dp_dataParam2, otakuChannel_dp_dataParam3, otakuChannel_dp_dataParam4,
                        otakuChannel_dp_dataParam5, otakuChannel_dp_dataParam6, otakuChannel_dp_roleStatus);
                break;
            case 13:
                Reflection.callStaticMethod("com.obdano.hsp.otakuchannel.HSPOtakuChannel", "showQuitPopup",
                        Reflection.proxyHandler("com.obdano.hsp.otakuchannel.HSPOtakuChannel", "QuitCB", new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                if (method.getName().equals("onQuit")) {
                                    // args[0] is converted to text and parsed with
                                    // Boolean.valueOf, which is true only for "true" in any letter
                                    // case. A Boolean true therefore gives code 0, while false or
                                    // any other text, such as "1", gives code 1.
                                    boolean isQuit = Boolean.valueOf(args[0].toString());
                                    UnityMessage m = new UnityMessage("OnEventCall");
                                    HSPResult result;
                                    if (isQuit) {
                                        result = HSPResult.getResult("ETC", 0);
                                    } else {
                                        result = HSPResult.getResult("ETC", 1);
                                    }
                                    m.sendMessage(handle, result);
                                }
                                return null;
                            }
                        }));
                break;
            case 14:
                // Matches only onLogoutGame and sends OnEventCall with a null payload. Case 16
                // uses the same LogoutGameCB type name but matches onLogout, so each case must
                // keep the method name its own target actually calls.
                Reflection.callStaticMethod("com.obdano.hsp.otakuchannel.HSPOtakuChannel", "setFloatViewLogoutCB",
                        Reflection.proxyHandler("com.obdano.hsp.otakuchannel.HSPOtakuChannel", "LogoutGameCB", new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                if (method.getName().equals("onLogoutGame")) {
                                    UnityMessage m = new UnityMessage("OnEventCall");
                                    m.sendMessage(handle, null);
                                }
                                return null;
                            }
                        }));
                break;
            case 15:
                // Same single-boolean float-view call as case 8, for another target.
                boolean wandou_isFirst = msg.getBoolValue();
                Reflection.callStaticMethod("com.obdano.hsp.wandou.HSPWandou", "activateFloatView", wandou_isFirst);
                break;
            case 16:
                Reflection.callStaticMethod("com.obdano.hsp.wandou.HSPWandou", "setFloatViewLogoutCB",
                        Reflection.proxyHandler("com.obdano.hsp.wandou.HSPWandou", "LogoutGameCB", new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                if (method.getName().equals("onLogout")) {
                                    UnityMessage m = new UnityMessage("OnEventCall");
                                    m.sendMessage(handle, null);
                                }
                                return null;
                            }
                        }));
                break;
            case 17:
                Reflection.callStaticMethod("com.obdano.hsp.anzhi.HSPAnzhi", "showQuitPopup",
                        Reflection.proxyHandler("com.obdano.hsp.anzhi.HSPAnzhi", "QuitCB", new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                if (method.getName().equals("onQuit")) {
                                    UnityMessage m = new UnityMessage("onCompleted");
                                    m.sendMessage(handle, null);
                                }
                                return null;
                            }
                        }));
                break;
            case 18:
                // Same single-boolean float-view call as case 8.
                boolean anzhi_isFirst = msg.getBoolValue();
                Reflection.callStaticMethod("com.obdano.hsp.anzhi.HSPAnzhi", "activateFloatView", anzhi_isFirst);
                break;
            case 19:
                // Same change-account mapping as case 0: success gives code 0 and failure gives
                // code 1, both under OnEventCall.
                Reflection.callStaticMethod("com.obdano.hsp.anzhi.HSPAnzhi", "setChangeAccountCB",
                        Reflection.proxyHandler("com.obdano.hsp.anzhi.HSPAnzhi", "ChangeAccountCB", new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                UnityMessage m = new UnityMessage("OnEventCall");
                                if (method.getName().equals("onChangeAccountSuccess")) {
                                    m.sendMessage(handle, HSPResult.getResult("ETC", 0));
                                } else if (method.getName().equals("onChangeAccountFailed")) {
                                    m.sendMessage(handle, HSPResult.getResult("ETC", 1));
                                }
                                return null;
                            }
                        }));
                break;
            case 20:
                // Three strings are read and forwarded to sendRoleInfo in read order, so str must
                // hold them in the order anzhi_rn, anzhi_rl, anzhi_si.
                String anzhi_rn = msg.getStringValue();
                String anzhi_rl = msg.getStringValue();
                String anzhi_si = msg.getStringValue();
                Reflection.callStaticMethod("com.obdano.hsp.anzhi.HSPAnzhi", "sendRoleInfo", anzhi_rn, anzhi_rl, anzhi_si);
                break;
            case 21:
                // Same single-boolean float-view call as case 8.
                boolean oppo_isFirst = msg.getBoolValue();
                Reflection.callStaticMethod("com.obdano.hsp.oppo.HSPOppo", "activateFloatView", oppo_isFirst);
                break;
            case 22:
                // Reads server name, role name and role level in that order; all three stay
                // strings, so a numeric level such as 30 must be packed as "30".
                String oppo_serverName = msg.getStringValue();
                String oppo_roleName = msg.getStringValue();
                String oppo_roleLevel = msg.getStringValue();
                Reflection.callStaticMethod("com.obdano.hsp.oppo.HSPOppo", "sendRoleInfo", oppo_serverName, oppo_roleName, oppo_roleLevel);
                break;
            case 23:
                // Same single-boolean float-view call as case 8.
                boolean huawei_isFirst = msg.getBoolValue();
                Reflection.callStaticMethod("com.obdano.hsp.huawei.HSPHuawei", "activateFloatView", huawei_isFirst);
                break;
            case 24:
                // This target's cleanup call is releaseMemory, where cases 2 and 7 call
                // destroyMemory on their targets.
                Reflection.callStaticMethod("com.obdano.hsp.huawei.HSPHuawei", "releaseMemory");
                break;
            case 25:
                Reflection.callStaticMethod("com.obdano.hsp.huawei.HSPHuawei", "setChangeAccountCB",
                        Reflection.proxyHandler("com.obdano.hsp.huawei.HSPHuawei", "ChangeAccountCB", new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                UnityMessage m = new UnityMessage("OnEventCall");
                                if (method.getName().equals("onChangeAccountSuccess")) {
                                    m.sendMessage(handle, HSPResult.getResult("ETC", 0));
                                } else if (method.getName().equals("onChangeAccountFailed")) {
                                    m.sendMessage(handle, HSPResult.getResult("ETC", 1));
                                }
                                return null;
                            }
                        }));
                break;
            case 26:
                // Four strings are read in order (role name, level, gender, user level ID) and
                // forwarded positionally.
                String huawei_roleName = msg.getStringValue();
                String huawei_roleLevel = msg.getStringValue();
                String huawei_roleGender = msg.getStringValue();
                String huawei_userLevelID = msg.getStringValue();
                Reflection.callStaticMethod("com.obdano.hsp.huawei.HSPHuawei", "sendRoleInfo", huawei_roleName, huawei_roleLevel, huawei_roleGender, huawei_userLevelID);
                break;
            case 27:
                Reflection.callStaticMethod("com.obdano.hsp.baidu.HSPBaidu", "showQuitPopup",
                        Reflection.proxyHandler("com.obdano.hsp.baidu.HSPBaidu", "QuitCB", new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                if (method.getName().equals("onQuit")) {
                                    UnityMessage m = new UnityMessage("onCompleted");
                                    m.sendMessage(handle, null);
                                }
                                return null;
                            }
                        }));
                break;
            case 28:
                Reflection.callStaticMethod("com.obdano.hsp.oppo.HSPOppo", "showQuitPopup",
                        Reflection.proxyHandler("com.obdano.hsp.oppo.HSPOppo", "QuitCB", new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                if (method.getName().equals("onQuit")) {
                                    UnityMessage m = new UnityMessage("onCompleted");
                                    m.sendMessage(handle, null);
                                }
                                return null;
                            }
                        }));
                break;
            case 29:
                // Role ID is read before role name, the same ID-then-name order that case 6 uses
                // for notifyZone on this target.
                String bilibili_roleID = msg.getStringValue();
                String bilibili_roleName = msg.getStringValue();
                Reflection.callStaticMethod("com.obdano.hsp.bilibili.HSPBiliBili", "sendRoleInfo", bilibili_roleID, bilibili_roleName);
                break;
            case 30:
                Reflection.callStaticMethod("com.obdano.hsp.wandou.HSPWandou", "showQuitPopup",
                        Reflection.proxyHandler("com.obdano.hsp.wandou.HSPWandou", "QuitCB", new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                if (method.getName().equals("onQuit")) {
                                    boolean isQuit = Boolean.valueOf(args[0].toString());
                                    UnityMessage m = new UnityMessage("OnEventCall");
                                    HSPResult result;
                                    if (isQuit) {
                                        result = HSPResult.getResult("ETC", 0);
                                    } else {
                                        result = HSPResult.getResult("ETC", 1);
                                    }
                                    m.sendMessage(handle, result);
                                }
                                return null;
                            }
                        }));
                break;
            case 31:
                // Reads eight strings and then the int status, one string more than case 12, so a
                // caller reusing case 12's packing for this case would misalign the status.
                String wandou_dp_userID = msg.getStringValue();
                String wandou_dp_userName = msg.getStringValue();
                String wandou_dp_dataParam2 = msg.getStringValue();
                String wandou_dp_dataParam3 = msg.getStringValue();
                String wandou_dp_dataParam4 = msg.getStringValue();
                String wandou_dp_dataParam5 = msg.getStringValue();
                String wandou_dp_dataParam6 = msg.getStringValue();
                String wandou_dp_dataParam7 = msg.getStringValue();
                int wandou_dp_roleStatus = msg.getIntValue();
                // Nine arguments are passed in read order, with the int status last.
                Reflection.callStaticMethod("com.obdano.hsp.wandou.HSPWandou", "sendRoleInfo", wandou_dp_userID,
                        wandou_dp_userName, wandou_dp_dataParam2, wandou_dp_dataParam3, wandou_dp_dataParam4,
                        wandou_dp_dataParam5, wandou_dp_dataParam6, wandou_dp_dataParam7, wandou_dp_roleStatus);
                break;
            case 32:
                // Reads ten values in total: eight strings, then the int status, then the
                // extra-info map. For example, a str packed with eight strings and one int but no
                // map leaves nothing for getMap to read.
                String toast360_roleId = msg.getStringValue();
                String toast360_roleName = msg.getStringValue();
                String toast360_serverId = msg.getStringValue();
                String toast360_serverName = msg.getStringValue();
                String toast360_roleLevel = msg.getStringValue();
                String toast360_roleVip = msg.getStringValue();
                String toast360_roleBalance = msg.getStringValue();
                String toast360_partyName = msg.getStringValue();
                int toast360_roleStatus = msg.getIntValue();
                // The map has to be the last value in str.
                HashMap<String, String> toast360_extraInfo = msg.getMap();
                // The map read from str becomes sendRoleInfo's tenth argument, following the int
                // status.
                Reflection.callStaticMethod("com.obdano.hsp.toast360.HSP360", "sendRoleInfo", toast360_roleId,
                        toast360_roleName, toast360_serverId, toast360_serverName, toast360_roleLevel, toast360_roleVip,
                        toast360_roleBalance, toast360_partyName, toast360_roleStatus, toast360_extraInfo);
                break;
            case 33:
                // Reads six strings and no int; the last value, uc_roleCTime, is also taken as a
                // string.
                String uc_roleId = msg.getStringValue();
                String uc_roleName = msg.getStringValue();
                String uc_serverId = msg.getStringValue();
                String uc_serverName = msg.getStringValue();
                String uc_roleLevel = msg.getStringValue();
                String uc_roleCTime = msg.getStringValue();
                Reflection.callStaticMethod("com.obdano.hsp.uc.HSPUc", "sendRoleInfo", uc_roleId,
                        uc_roleName, uc_serverId, uc_serverName, uc_roleLevel, uc_roleCTime);
                break;
        }
    }
}
