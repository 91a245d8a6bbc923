package cn.melneria.adanalysis.upms.facade.v1.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The caller lacks the permission that the handler requires.
 */
@ResponseStatus(HttpStatus.FORBIDDEN)
public class UnauthorizedException extends RuntimeException {

    public UnauthorizedException() {
        super("没有访问权限");
    }
}
