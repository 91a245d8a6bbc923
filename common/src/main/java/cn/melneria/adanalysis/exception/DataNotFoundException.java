/*
 * Thrown when requested data is absent; @ResponseStatus makes Spring MVC answer 404 when it
 * escapes a handler, as BusinessValidate.notNull relies on.
 */
package cn.melneria.adanalysis.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The requested data does not exist.
 */
@ResponseStatus(HttpStatus.NOT_FOUND)
public class DataNotFoundException extends RuntimeException {

    public DataNotFoundException() {
        super("数据不存在");
    }
}
