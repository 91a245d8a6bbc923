package cn.melneria.adanalysis.rescource.enums;

/**
 * 逻辑运算符
 * <p>
 * 目前本类中的所有枚举都是基于权限的
 *
 */
public enum Logical {

    /** and */
    AND,
    /** or */
    OR;

}
