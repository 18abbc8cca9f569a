// Shared by the pages: the app reads a tap from the address it opens.
function go(obj) {
  location.href = 'http://web.app.example/' + JSON.stringify(obj);
}

// Adds a row to box that opens obj when tapped; html is the row's content.
function row(box, obj, html) {
  var div = document.createElement('div');
  div.className = 'row';
  div.innerHTML = html;
  div.onclick = function () { go(obj); };
  box.appendChild(div);
  return div;
}

// Lists the titles of a {"list":[...]} text as rows that open {"id":...}.
function titles(box, text, mark) {
  JSON.parse(text).list.forEach(function (item) {
    row(box, {id: item.id}, mark + item.title);
  });
}
