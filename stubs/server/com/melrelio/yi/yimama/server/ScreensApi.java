/*
 * Backend stand-in (see Backend): the file upload (multipart, one file per request; Backend serves the
 * stored files under /media/) and setting the first pay password.
 */
package com.melrelio.yi.yimama.server;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ScreensApi {

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
    private static Path dir;

    static void register(final Backend b) {
        // stores the "upload" part of a signed-in user in a temp folder; answers its relative path
        b.onRaw("im/post_upload", (body, contentType) -> {
            Map<String, String> fields = new HashMap<>();
            String fileName = null;
            byte[] file = null;
            // ISO-8859-1 maps bytes to chars one to one, so the file part keeps its bytes
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
            for (String part : text.split(Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                Matcher m = PART_NAME.matcher(headEnd < 0 ? "" : part.substring(0, headEnd));
                if (!m.find()) {
                    continue;
                }
                byte[] value = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (m.group(3) != null) {
                    fileName = m.group(3);
                    file = value;
                } else {
                    fields.put(m.group(1), new String(value, StandardCharsets.UTF_8));
                }
            }
            JSONObject header = new JSONObject();
            header.put("token", fields.get("token"));
            JSONObject r = new JSONObject();
            if (file == null || file.length == 0 || b.userByToken(header) == null) {
                r.put("flag", "0");
                r.put("msg", "上传失败");
                return r;
            }
            String path = "upload/" + UUID.randomUUID() + "_" + fileName;
            Files.write(stored(path), file);
            r.put("fileName", fileName);
            r.put("filePath", path);
            r.put("flag", "1");
            r.put("msg", "上传成功");
            return r;
        });
        // the first pay password of the signed-in user, or a reset by SMS code: six digits
        b.on("api/password/setPayPwd", (h, d) -> {
            JSONObject user = b.userByToken(h);
            String pwd = d.getString("payPwd");
            if (user == null) {
                return Backend.reply("20181", "请先登录", null);
            }
            if (pwd == null || !pwd.matches("\\d{6}")) {
                return Backend.reply("20182", "密码只能为6位纯数字", null);
            }
            String code = d.getString("checkCode");
            if (code != null) {
                // a reset (BackPwActivity) carries the code issued for the user's phone
                if (!code.equals(b.state.getJSONObject("codes").remove(user.getString("userName")))) {
                    return Backend.reply("20184", "验证码错误", null);
                }
            } else if (user.getBooleanValue("hasPayPwd")) {
                return Backend.reply("20183", "已设置支付密码", null);
            }
            user.put("payPwd", pwd);
            user.put("hasPayPwd", true);
            return Backend.reply("20180", "设置成功", null);
        });
    }

    /** Where the upload that answered the path is kept. */
    static Path stored(String path) throws IOException {
        return folder().resolve(path.replace('/', '_'));
    }

    private static synchronized Path folder() throws IOException {
        if (dir == null) {
            dir = Files.createTempDirectory("uploads");
        }
        return dir;
    }
}
