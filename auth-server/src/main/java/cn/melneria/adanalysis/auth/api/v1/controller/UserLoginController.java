/*
 * Renders the login page: returning "login" selects a view template, not a response body.
 */
package cn.melneria.adanalysis.auth.api.v1.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class UserLoginController {

    @GetMapping("/login")
    public String login() {
        return "login";
    }

}
