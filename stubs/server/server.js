// Stand-in for the app's servers: the remote config server, the chat/match HTTP server (cturlg,
// cturld, iub2, ru2, ncurlg, ncurld) and the socket.io signaling relay for video calls. Everything
// is kept in memory; data comes from config.json.
const http = require('http');
const { Server } = require('socket.io');
const { port, config } = require('./config.json');

const chatQueue = [];   // waiting chat uuids
const videoQueue = [];  // waiting video users {uid, uname}
const reported = new Set();

function take(queue, pick) {
  const i = queue.findIndex(pick);
  return i < 0 ? undefined : queue.splice(i, 1)[0];
}

const routes = {
  '/config': (q) => {
    const obj = q.key === 'userblocktext' ? { userblocktext: config.userblocktext } : config;
    return [{ value: JSON.stringify(obj) }];
  },
  '/cturlg': (q) => {
    const other = take(chatQueue, (u) => u !== q.uuid);
    if (other !== undefined) {
      take(chatQueue, (u) => u === q.uuid);
      return { data: [{ uuid: other }] };
    }
    if (chatQueue.includes(q.uuid)) return { data: [{ uuid: q.uuid }] };
    chatQueue.push(q.uuid);
    return { data: [] };
  },
  '/cturld': (q) => {
    take(chatQueue, (u) => u === q.uuid);
    return {};
  },
  '/iub2': (q) => ({ error: reported.has(q.uuid) }),
  '/ru2': (q) => {
    reported.add(q.uuid);
    return { status: 'ok' };
  },
  '/ncurlg': (q) => {
    const other = take(videoQueue, (v) => v.uid !== q.uid);
    if (other) {
      take(videoQueue, (v) => v.uid === q.uid);
      return { data: [other] };
    }
    if (videoQueue.some((v) => v.uid === q.uid)) return { data: [{ uid: q.uid, uname: q.uname }] };
    videoQueue.push({ uid: q.uid, uname: q.uname });
    return { data: [] };
  },
  '/ncurld': (q) => {
    take(videoQueue, (v) => v.uid === q.uid);
    return {};
  },
};

const server = http.createServer((req, res) => {
  const url = new URL(req.url, 'http://localhost');
  const route = req.method === 'GET' && routes[url.pathname];
  const status = route ? 200 : 404;
  const body = JSON.stringify(route ? route(Object.fromEntries(url.searchParams)) : {});
  console.log(`${req.method} ${url.pathname} ${url.search.slice(1)} -> ${status} ${body}`);
  res.writeHead(status, { 'Content-Type': 'application/json' });
  res.end(body);
});

// Signaling: each connection gets the next numeric id; "message" is relayed to the socket of "to".
const io = new Server(server);
const sockets = new Map();
let nextUid = 1;

io.on('connection', (socket) => {
  const uid = nextUid++;
  sockets.set(uid, socket);
  console.log(`connect uid=${uid} name=${socket.handshake.query.name}`);
  socket.emit('registered', { uid });
  socket.on('message', (msg) => {
    const target = sockets.get(Number(msg && msg.to));
    console.log(`relay ${msg && msg.typ} ${uid} -> ${msg && msg.to}${target ? '' : ' dropped (unknown target)'}`);
    if (target) target.emit('message', { ...msg, from: uid });
  });
  socket.on('disconnect', () => {
    sockets.delete(uid);
    take(videoQueue, (v) => v.uid === String(uid));
    console.log(`disconnect uid=${uid}`);
  });
});

server.listen(port, '127.0.0.1', () => console.log(`stub server on http://127.0.0.1:${port}`));
