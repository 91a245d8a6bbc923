package cn.melneria.adanalysis.ibatis.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * The base of the platform's mappers.
 */
public interface DaoMapper<T> extends BaseMapper<T> {
}
