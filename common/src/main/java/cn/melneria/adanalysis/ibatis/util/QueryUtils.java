package cn.melneria.adanalysis.ibatis.util;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.springframework.util.ReflectionUtils;

public class QueryUtils {

    /**
     * Each non-null field that the query's own class declares becomes an equality on its
     * snake_case column; the paging it inherits does not filter.
     */
    public static <T> QueryWrapper<T> query(final Object query) {
        QueryWrapper<T> wrapper = new QueryWrapper<>();
        for (Field field : query.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            ReflectionUtils.makeAccessible(field);
            Object value = ReflectionUtils.getField(field, query);
            if (value != null) {
                wrapper.eq(StringUtils.camelToUnderline(field.getName()), value);
            }
        }
        return wrapper;
    }
}
