/* 任务详情、学生作业详情、学生阅读详情页共用 */

/* 学生作业：点评，答题详情 */
function work(t, w, isHomework) {
    return row(w.userName + '  ' + (w.comment ? '点评：' + w.comment + '  ' + w.grade + '星' : '未点评'))
        + '<button onclick="android.transToTaskCommentActivity(' + [t.id, t.bookInfoId, w.id].map(arg).join(', ')
        + ', ' + isHomework + ')">点评</button>'
        + '<button onclick="android.transAnswerDetailActivity(\'\', ' + arg(t.bookInfoId) + ', ' + arg(w.userId) + ')">答题详情</button>';
}

/* 该任务（由任务列表中查出）及其作业 */
function task(done) {
    api('GET', '/rest/sxreaderapp/getAppTeacherTaskList?indexPage=1&pageSize=1000', null, function (res) {
        done(res.data.list.filter(function (t) {
            return t.id == param('taskId');
        })[0]);
    });
}

/* 学生作业详情、阅读详情页（只有标题和 isHomework 不同）：地址中 dynamicId 的那份作业；App 以 initData 重新加载 */
function studentWork(name, isHomework) {
    title(name);
    document.body.innerHTML = '<h3 id="name"></h3><div id="work"></div>';
    window.initData = function () {
        task(function (t) {
            document.getElementById('name').innerHTML = esc(t.taskTitle);
            show('work', t.works.filter(function (w) {
                return w.id == param('dynamicId');
            }), function (w) {
                return work(t, w, isHomework);
            });
        });
    };
    initData();
}
