/* 绑定手机号、更换手机号两页（只有标题不同）；新手机号还不是账号，验证码按注册类型发送 */
function telPage(name) {
    title(name, '', '保存');
    document.body.innerHTML = '<p id="old">' + (param('opt') ? '当前手机号 ' + esc(param('opt')) : '') + '</p>'
        + '<input id="phone" placeholder="新手机号"><button onclick="sendCode()">获取验证码</button><input id="code" placeholder="验证码">';
}

function sendCode() {
    api('POST', '/rest/sxreaderapp/smsVerification', {mobile: phone(), verType: 'userRegister'}, function () {
        android.toast('验证码已发送');
    });
}

function phone() {
    return document.getElementById('phone').value.trim();
}

function submit() {
    api('PUT', '/rest/sxreaderapp/web/userInfo', {phone: phone(), smsCode: document.getElementById('code').value.trim()}, saved);
}
