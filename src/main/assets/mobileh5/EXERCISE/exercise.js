// The exercise pages (choose.html, judge.html, ...): each shows the questions of its own kind from
// the exercise that the query names (exs_id), takes the answers, then opens the page of the next
// kind through the app (android.jumpPage) or hands it the score (android.transPoint, Base64 of
// {"score": ...}); the close button calls android.closewindow. Needs ../h5common.js.
var KINDS = ['choose', 'judge', 'fill', 'drag', 'link', 'reorder', 'write'];
var kind = location.pathname.replace(/.*\//, '').replace('.html', '');

function show(exs) {
    var items = exs.itemlist || [];
    var mine = items.filter(function (it) { return it.exs_type === kind; });
    var picks = {};
    document.getElementById('title').textContent = exs.exs_title || '';
    mine.forEach(function (it, n) {
        var div = document.createElement('div');
        var p = document.createElement('p');
        p.textContent = (n + 1) + '. ' + it.content;
        div.appendChild(p);
        var options = kind === 'judge' ? [['T', '对'], ['F', '错']]
            : ['A', 'B', 'C', 'D'].filter(function (k) { return it[k]; }).map(function (k) { return [k, k + '. ' + it[k]]; });
        options.forEach(function (o) {
            var b = document.createElement('button');
            b.textContent = o[1];
            b.onclick = function () {
                picks[it.quizid] = o[0];
                [].forEach.call(div.querySelectorAll('button'), function (x) { x.className = ''; });
                b.className = 'on';
            };
            div.appendChild(b);
        });
        if (!options.length) {
            var input = document.createElement('input');
            input.placeholder = '请输入答案';
            input.oninput = function () { picks[it.quizid] = input.value.trim(); };
            div.appendChild(input);
        }
        document.getElementById('quiz').appendChild(div);
    });
    document.getElementById('submit').onclick = function () {
        var right = +(q.right || 0), error = +(q.error || 0);
        mine.forEach(function (it) {
            if (String(picks[it.quizid] || '').toLowerCase() === String(it.answer).toLowerCase()) {
                right++;
            } else {
                error++;
            }
        });
        var next = KINDS.slice(KINDS.indexOf(kind) + 1).filter(function (k) {
            return items.some(function (it) { return it.exs_type === k; });
        })[0];
        if (next) {
            q.right = right;
            q.error = error;
            q.index = +(q.index || 0) + 1;
            android.jumpPage('../EXERCISE/' + next + '.html?' + Object.keys(q).map(function (k) {
                return encodeURIComponent(k) + '=' + encodeURIComponent(q[k]);
            }).join('&'));
        } else {
            var score = right + error ? Math.round(100 * right / (right + error)) : 0;
            android.transPoint(btoa(JSON.stringify({score: String(score), right: right, error: error})));
        }
    };
}

document.getElementById('close').onclick = function () { android.closewindow(); };
post('mob/getExercises.ctl', {exs_id: q.exs_id || q.data_id || '', usr_id: q.usr_id || ''}, function (exs) {
    if (exs.resultCode === 0) {
        show(exs);
    } else {
        document.getElementById('title').textContent = '没有练习题';
    }
});
