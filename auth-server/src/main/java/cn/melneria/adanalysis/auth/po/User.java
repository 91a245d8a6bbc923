package cn.melneria.adanalysis.auth.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * A local user; its id is the one the PC SSO gives.
 */
@Data
public class User {
    @TableId(type = IdType.INPUT)
    private Long id;
    private String username;
    private String name;
    private String department;
    private Boolean admin;
    private Boolean partTime;
    private Boolean locked;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private LocalDateTime loginTime;
}
