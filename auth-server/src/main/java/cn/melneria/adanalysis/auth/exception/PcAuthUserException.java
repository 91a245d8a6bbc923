/*
 * Authentication failure with a fixed message for a failed Pc user login.
 */
package cn.melneria.adanalysis.auth.exception;

import org.springframework.security.core.AuthenticationException;

/**
 * Pc验证错误
 */
public class PcAuthUserException extends AuthenticationException {
    public PcAuthUserException() {
        super("Pc登录失败");
    }
}
