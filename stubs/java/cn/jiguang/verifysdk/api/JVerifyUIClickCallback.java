// Stand-in for JVerification's JVerifyUIClickCallback (cn.jiguang.verifysdk.api): a click on a custom view of the login
// page, which the stand-in does not show.
package cn.jiguang.verifysdk.api;

public interface JVerifyUIClickCallback {
}
