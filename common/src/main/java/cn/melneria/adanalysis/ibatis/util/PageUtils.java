/*
 * Builds Pager, the API's page shape, from MyBatis-Plus pages and from plain lists. It also turns
 * a PageQuery's paging into a MyBatis-Plus Page. Every toPager variant and convert ends in pager,
 * which sets the four fields.
 */
package cn.melneria.adanalysis.ibatis.util;

import cn.melneria.adanalysis.util.PojoUtils;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;

public class PageUtils {

    /**
     * One page of records, as the API answers it.
     */
    @Data
    public static class Pager<T> {
        private long total;
        private long current;
        private long size;
        private List<T> records;
    }

    /**
     * The paging a query carries: which page, and how many records a page holds.
     */
    @Data
    public static class PageQuery {
        /**
         * Defaults of page 1 and 10 records, used when a request leaves them unset.
         */
        private long current = 1;
        private long size = 10;

        public <T> Page<T> page() {
            return new Page<>(current, size);
        }
    }

    public static <T> Pager<T> toPager(final IPage<T> page) {
        return pager(page.getTotal(), page.getCurrent(), page.getSize(), page.getRecords());
    }

    /**
     * A whole list as a single page.
     */
    public static <T> Pager<T> toPager(final List<T> list) {
        // A list of 3 gives total 3, current 1 and size 3; an empty list gives a size of 0.
        return pager(list.size(), 1, list.size(), list);
    }

    public static <S, T> Pager<T> toPager(final List<S> list, final Class<T> type) {
        return convert(toPager(list), type);
    }

    public static <S, T> Pager<T> convert(final Pager<S> pager, final Class<T> type) {
        // Each record is copied into a new instance of type, keeping total, current and size; a
        // null record becomes a null entry.
        return pager(pager.getTotal(), pager.getCurrent(), pager.getSize(), pager.getRecords().stream()
                .map(record -> PojoUtils.toBean(record, type)).collect(Collectors.toList()));
    }

    private static <T> Pager<T> pager(final long total, final long current, final long size, final List<T> records) {
        Pager<T> pager = new Pager<>();
        pager.setTotal(total);
        pager.setCurrent(current);
        pager.setSize(size);
        pager.setRecords(records);
        return pager;
    }
}
