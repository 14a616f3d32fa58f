/*
 * 各页面共用：地址参数、服务器接口、原生标题栏。
 * SERVER is the server the pages call (the stub backend's default address; README).
 */
var SERVER = 'http://127.0.0.1:8080';

function param(name) {
    var m = new RegExp('[?&]' + name + '=([^&#]*)').exec(location.href);
    return m ? decodeURIComponent(m[1]) : '';
}

/* Calls the server with the page's token; done gets answers with code 200, others show their message. */
function api(method, path, body, done) {
    var x = new XMLHttpRequest();
    x.open(method, SERVER + path);
    x.setRequestHeader('Authorization', param('Authorization'));
    x.setRequestHeader('Content-Type', 'application/json');
    x.onload = function () {
        var res = JSON.parse(x.responseText || '{}');
        if (res.code == 200) {
            done(res);
        } else {
            android.toast(res.message || '加载失败');
        }
    };
    x.onerror = function () {
        android.toast('网络异常，请检查网络');
    };
    x.send(body == null ? null : JSON.stringify(body));
}

/* The native title bar: a title, or tabs [{name, status}]; icons are TitleImg's names. */
function title(name, rightImg, rightTxt, leftImg) {
    android.updateTitle(JSON.stringify({
        title: typeof name == 'string' ? [{name: name}] : name,
        left_img: leftImg == null ? 'return' : leftImg, left_txt: '',
        right_img: rightImg || '', right_txt: rightTxt || ''
    }));
}

/* Another page in the assets, with this page's token (opened by android.search(0, ...)). */
function page(path, query) {
    return 'webApp/' + path + '?Authorization=' + param('Authorization') + (query || '');
}

function esc(s) {
    return String(s == null ? '' : s).replace(/&/g, '&amp;').replace(/</g, '&lt;')
        .replace(/>/g, '&gt;').replace(/"/g, '&quot;');
}

/* A string argument of a call in an onclick attribute. */
function arg(s) {
    return esc(JSON.stringify(String(s == null ? '' : s)));
}

function row(text, onclick) {
    return '<p' + (onclick ? ' onclick="' + onclick + '"' : '') + '>' + esc(text) + '</p>';
}

function show(id, items, item) {
    document.getElementById(id).innerHTML = items && items.length ? items.map(item).join('') : '<p>暂无内容</p>';
}

/* Shows a GET answer's data.list in #list, a row per item. */
function loadList(path, item) {
    api('GET', path, null, function (res) {
        show('list', res.data.list, item);
    });
}

/* A tab page: with a status (or when ready) it loads, else it hands the app its tabs [{name, status}], which reload it with one. */
function tabs(list, load, ready) {
    if (param('status') || ready) {
        load();
    } else {
        title(list, '', '', '');
    }
}

/* After a profile change: tell, refresh the mine tab, close. */
function saved() {
    android.toast('保存成功');
    android.refreshMineIndex();
    android.finish();
}
