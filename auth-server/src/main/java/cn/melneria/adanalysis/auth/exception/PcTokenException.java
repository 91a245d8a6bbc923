/*
 * Fixed-message failure that PcAuthFacade.login throws when it gets no security token back.
 */
package cn.melneria.adanalysis.auth.exception;

import org.springframework.security.core.AuthenticationException;

/**
 * Pc验证错误
 */
public class PcTokenException extends AuthenticationException {
    public PcTokenException() {
        super("PcToken 错误");
    }
}
