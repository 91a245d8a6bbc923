/*
 * Locked-account failure that PcAuthFacade.login throws when the login response carries the lock
 * marker.
 */
package cn.melneria.adanalysis.auth.exception;

import org.springframework.security.authentication.LockedException;

/**
 * Pc验证错误
 */
public class PcLockedException extends LockedException {
    public PcLockedException() {
        super("Pc账号已被锁！");
    }
}
