/*
 * Reports two kinds of events, a WeChat login and an activity, by posting them through
 * HttpData.post with no callback, so the replies are ignored.
 */
package demo.game;

import java.util.HashMap;
import java.util.Map;

/**
 * 易盾事件上报，经 HttpData 发往游戏服务器；不等待返回
 */
public class YiDunManager {

    private static YiDunManager instance = null;

    private YiDunManager() {
    }

    public static YiDunManager getInstance() {
        // Created lazily without locking; the instance holds no state.
        if (instance == null) instance = new YiDunManager();
        return instance;
    }

    //微信登录事件
    public void uploadWxLogin(String type, String unionId) {
        Map data = new HashMap();
        data.put("type", type);
        data.put("unionid", unionId);
        // The "unionid" given here replaces the identity's own value, because HttpData merges data
        // after the identity.
        HttpData.post("yidun/login", data, null);
    }

    //活动事件
    public void uploadOther(String activityId, String unionId) {
        Map data = new HashMap();
        data.put("activityid", activityId);
        data.put("unionid", unionId);
        HttpData.post("yidun/activity", data, null);
    }
}
