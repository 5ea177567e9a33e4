// Shared by the local H5 pages: the app's server, the page's query (q), server calls (post) and
// the address of a resource file (rsc).
var SERVER = 'http://127.0.0.1:8080/'; // the app's server_root (res/values/strings.xml)
var q = {};
location.search.substring(1).split('&').forEach(function (p) {
    var i = p.indexOf('=');
    if (i > 0) {
        q[decodeURIComponent(p.substring(0, i))] = decodeURIComponent(p.substring(i + 1));
    }
});

function rsc(path) {
    return /^(https?|file):/.test(path) ? path : SERVER + 'rsc/' + path;
}

// Posts the form fields and hands the decoded reply to done; failed (else a line in #title) when
// the server can't be reached.
function post(path, fields, done, failed) {
    var xhr = new XMLHttpRequest();
    xhr.open('POST', SERVER + path);
    xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
    xhr.onload = function () { done(JSON.parse(xhr.responseText)); };
    xhr.onerror = failed || function () { document.getElementById('title').textContent = '加载失败'; };
    xhr.send(Object.keys(fields).map(function (k) {
        return encodeURIComponent(k) + '=' + encodeURIComponent(fields[k]);
    }).join('&'));
}
