/* 首次登录的欢迎页（firstLogin.html、firstLoginC.html 相同）：开始使用即关闭本页 */
title('欢迎使用');
document.body.innerHTML = '<p id="name"></p><button onclick="android.finish()">开始使用</button>';
api('GET', '/rest/sxreaderapp/getUserProfile', null, function (res) {
    document.getElementById('name').innerHTML = esc(res.data.fullName) + '，欢迎使用书香阅读教师端';
});
