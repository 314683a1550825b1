package com.xy.skinspecialist.datalogic.model.login;

/**
 * 第三方登录: 回复与注册相同 (token, 用户 user_id, 融云 token)
 */
public class ModelThreeLog extends ModelReg {
}
