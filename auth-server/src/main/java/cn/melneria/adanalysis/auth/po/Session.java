package cn.melneria.adanalysis.auth.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * A sign-in of a user, with the role it acts in.
 */
@Data
public class Session {
    @TableId(type = IdType.INPUT)
    private String id;
    private Long uid;
    private Long activeRole;
    private String ip;
    private String pcToken;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
