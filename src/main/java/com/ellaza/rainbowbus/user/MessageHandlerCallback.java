/*
 * Handles the delayed message that loadFirstPage posts, requesting page 1 of the review notices
 * once the delay has passed.
 */
package com.ellaza.rainbowbus.user;

import android.os.Handler;
import android.os.Message;

/**
 * 信息显示,处理类
 */
class MessageHandlerCallback implements Handler.Callback {
  final MessageNotificationFragment fragment;

  MessageHandlerCallback(MessageNotificationFragment fragment){
    this.fragment = fragment;
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
    case 0://加载第一页
      String userId = fragment.activity.preferences.getString("userId", "");
      fragment.userApi.loadReviewNotices(fragment.requestCallback, userId, "1" , fragment.pageSize + "",fragment.loggedIn);
      break;
    }
    // Returning false lets the Handler's own handleMessage run as well; only message 0 starts a
    // request.
    return false;
  }

}
