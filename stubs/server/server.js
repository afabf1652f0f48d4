// STAND-IN for the taxi company's server, for local runs and tests only (not the company's code).
// One plain http server on PORT (default 3456) serves: the app's HTTP endpoints (under My_URL),
// reverse geocoding (/geocode/json), the driver card behind a link (/conductor/<code>), driver
// photos (/photos/*.png), /terminos, socket.io 4 (allowEIO3 for the app's Engine.IO 3 client) and a
// driver console (/console/*) through which a run or a test plays the drivers.
// State lives in memory; the JSON files beside this one (which cannot hold comments) are its seed
// data and are stand-ins too: countries, tariff, streets, drivers, users, promos.
'use strict';
const http = require('http'), fs = require('fs'), path = require('path'), { randomInt } = require('crypto');
const { Server } = require('socket.io');

const PORT = +process.env.PORT || 3456, BASE = `http://localhost:${PORT}`;
const load = f => JSON.parse(fs.readFileSync(path.join(__dirname, f), 'utf8'));
const countries = load('countries.json'), tariff = load('tariff.json'), geo = load('streets.json');
const drivers = load('drivers.json');
const ACTIVE = ['accepted', 'traveling'];

let S; // the whole mutable state
function reset() {
  S = { users: load('users.json'), promos: load('promos.json'), sms: [], mails: [], requests: [],
    nextIde: 1, shares: {}, messages: [], ratings: [],
    pos: Object.fromEntries(drivers.map(d => [d.email, { latitude: d.latitude, longitude: d.longitude, bearing: 0 }])) };
}
reset();

// ---- helpers ----
const digits = s => String(s ?? '').replace(/\D/g, '');
const norm = e => String(e ?? '').trim().toLowerCase();
const user = e => S.users.find(u => u.email === norm(e));
const driver = e => drivers.find(d => d.email === norm(e));
const phoneOf = (u, typed) => { const t = digits(typed); return !!t && (t === digits(u.phone) || t === digits(u.codpais) + digits(u.phone)); };
const userOut = u => ({ first_name: u.first_name, last_name: u.last_name, email: u.email, phone: u.phone,
  codpais: u.codpais, available: u.available, verified: u.verified, sharenumber: u.sharenumber });
const photo = d => `${BASE}/photos/${d.photo}`;
const socketId = d => `taxi-${d.code}`;
const driverOut = d => ({ name: `${d.first_name} ${d.last_name}`, phone: d.phone, autoplate: d.autoplate, dni: d.dni,
  car_brand: d.car_brand, car_model: d.car_model, company: d.company, email: d.email, image: photo(d), gcm_driver: d.gcm });
const today = () => new Date().toISOString().slice(0, 10);
const emailOk = e => /^[^@\s]+@[^@\s]+\.[^@\s]+$/.test(e);
const km = (a, b) => { // haversine
  const r = x => x * Math.PI / 180, h = Math.sin(r(b.latitude - a.latitude) / 2) ** 2 +
    Math.cos(r(a.latitude)) * Math.cos(r(b.latitude)) * Math.sin(r(b.longitude - a.longitude) / 2) ** 2;
  return 12742 * Math.asin(Math.sqrt(h));
};
const uniqueDigits = (n, taken) => { let c; do c = String(randomInt(10 ** (n - 1), 10 ** n)); while (taken(c)); return c; };
function sendSms(u) {
  const codigo = String(randomInt(1000, 10000));
  S.sms.push({ email: u.email, phone: digits(u.codpais) + digits(u.phone), codigo, used: false, at: new Date().toISOString() });
  return codigo;
}
const req = ide => S.requests.find(r => r.ide === String(ide ?? ''));
const lastReq = email => S.requests.filter(r => r.email === norm(email)).pop();
const tripOf = email => S.requests.find(r => r.driver === email && ACTIVE.includes(r.state));
const promo = c => S.promos.find(p => p.codigo.toUpperCase() === String(c ?? '').trim().toUpperCase());
const expired = p => p.vence < today();
const exhausted = p => S.users.filter(u => u.promos.some(x => x.codigo === p.codigo)).length >= p.usos_max;
let io; const push = (email, ev, obj) => io.to(email).emit(ev, obj);
const reply = (code, body, type) => ({ reply: true, code, body, type });

// ---- HTTP endpoints of the app (paths = the URL_* string resources appended to My_URL) ----
const api = {
  world: () => countries,
  costxdistance(d) {
    const h = String(d.hours || new Date().toTimeString().slice(0, 8));
    const night = tariff.night_from > tariff.night_to ? h >= tariff.night_from || h < tariff.night_to
      : h >= tariff.night_from && h < tariff.night_to;
    return [{ cost: night ? tariff.night_per_km : tariff.per_km }];
  },
  checkaccept(d) { // latin-1 label: the caller re-reads the body's bytes as UTF-8
    const r = req(d.ide);
    return r && r.email === norm(d.email) && r.driver && ACTIVE.includes(r.state)
      ? reply(200, driverOut(driver(r.driver)), 'application/json; charset=iso-8859-1') : reply(404, { status: 'NOTFOUND' });
  },
  login(d) {
    const u = user(d.email);
    return u && u.password === String(d.password ?? '') ? { status: 'OK', user: userOut(u) } : { status: 'USERPASS' };
  },
  loginphone(d) {
    const p = String(d.phone ?? '').trim();
    if (!/^\d+$/.test(p)) return { status: 'INVALID' };
    const u = S.users.find(x => phoneOf(x, p));
    if (!u) return { status: 'NOTFOUND' };
    sendSms(u);
    return { status: 'OK', email: u.email };
  },
  code(d) {
    const u = user(d.email), s = u && S.sms.filter(x => x.email === u.email).pop();
    if (!s || s.used || s.codigo !== String(d.codigo ?? '').trim()) return { status: 'INVALID' };
    s.used = true; u.verified = true;
    return { status: 'OK', user: userOut(u) };
  },
  register(d) {
    const email = String(d.email ?? '').trim();
    if (/\s/.test(email)) return { status: 'SPACE' };
    if (!emailOk(email) || !d.password || !d.first_name || !d.last_name || !digits(d.phone)) return { status: 'ERROR' };
    if (user(email)) return { status: 'EMAIL_TAKEN' };
    if (S.users.some(u => phoneOf(u, d.phone) || phoneOf(u, digits(d.codpais) + digits(d.phone)))) return { status: 'PHONE_TAKEN' };
    const u = { id: Math.max(...S.users.map(x => x.id)) + 1, email: norm(email), password: String(d.password),
      first_name: d.first_name, last_name: d.last_name, phone: digits(d.phone), codpais: digits(d.codpais),
      city: d.city || '', pais: d.pais || '', available: true, verified: false, carreras: 0, promos: [], gcm: '',
      sharenumber: uniqueDigits(4, c => S.users.some(x => x.sharenumber === c)) };
    S.users.push(u); sendSms(u);
    return { status: 'OK' };
  },
  verifycodepromo(d) {
    const p = promo(d.codigo);
    return { status: p && !expired(p) && !exhausted(p) ? 'OK' : 'INVALID' };
  },
  sendcodepromo(d) {
    const u = user(d.email), p = promo(d.codigo);
    if (!u || !p || expired(p) || exhausted(p) || u.promos.some(x => x.codigo === p.codigo)) return { status: 'ERROR' };
    u.promos.push({ codigo: p.codigo, fecha: today() });
    return { status: 'OK' };
  },
  sendphone(d) {
    const p = String(d.phone ?? '').trim();
    if (!p) return { status: 'EMPTY' };
    if (!/^\d{6,15}$/.test(p)) return { status: 'INVALID' };
    const u = user(d.email);
    if (!u) return { status: 'ERROR' };
    const cod = digits(d.codpais) || u.codpais;
    if (S.users.some(x => x !== u && (phoneOf(x, p) || phoneOf(x, cod + p)))) return { status: 'TAKEN' };
    Object.assign(u, { phone: p, codpais: cod, verified: false }); sendSms(u);
    return { status: 'OK' };
  },
  recoverpassword(d) {
    const email = String(d.email ?? '').trim();
    if (!emailOk(email)) return { status: 'ERROR' };
    const u = user(email);
    if (!u) return { status: 'NOTFOUND' };
    u.password = uniqueDigits(6, () => false);
    S.mails.push({ to: u.email, subject: 'Recuperación de contraseña', at: new Date().toISOString(),
      body: `Hola ${u.first_name}, tu nueva contraseña es ${u.password}. Puedes cambiarla desde tu cuenta.` });
    return { status: 'OK' };
  },
  userdata(d) { const u = user(d.email); return u ? { status: 'OK', user: userOut(u) } : { status: 'NOTFOUND' }; },
  promotiondata(d) {
    const u = user(d.email);
    if (!u) return { status: 'NOTFOUND' };
    const done = S.requests.filter(r => r.email === u.email && r.state === 'finished').length;
    const inTrip = S.requests.some(r => r.email === u.email && ACTIVE.includes(r.state));
    const last = u.promos[u.promos.length - 1], p = last && promo(last.codigo);
    return { status: 'OK', id: String(u.id), totalc: String(u.carreras + done), situacion: inTrip ? 'En servicio' : 'Sin servicio',
      estado: p && !expired(p) ? `Promoción activa (${p.codigo})` : 'Sin promoción' };
  },
  promocode(d) {
    const c = String(d.codigo ?? '').trim(), u = user(d.email), p = promo(c);
    if (!c) return { status: 'EMPTY' };
    if (!u) return { status: 'ERROR' };
    if (!p) return { status: 'INVALID' };
    if (expired(p)) return { status: 'EXPIRED' };
    if (u.promos.some(x => x.codigo === p.codigo)) return { status: 'REPEATED' };
    if (exhausted(p)) return { status: 'FAILED' };
    const fecha = today(); u.promos.push({ codigo: p.codigo, fecha });
    return { status: 'OK', fecha };
  },
  rating(d) {
    const u = user(d.email), rate = Number(d.rate);
    if (!u || !(rate >= 1 && rate <= 5)) return { status: 'ERROR' };
    const dr = driver(d.email_driver);
    if (!dr || !S.requests.some(r => r.email === u.email && r.driver === dr.email && r.state === 'finished')) return { status: 'FAILED' };
    S.ratings.push({ email: u.email, email_driver: dr.email, rate, comment: String(d.comment ?? ''), at: new Date().toISOString() });
    return { status: 'OK' };
  },
  version(d) {
    const min = tariff.min_version[d.type] ?? tariff.min_version.user;
    return { status: (parseInt(d.version, 10) || 0) < min ? 'OLD' : 'OK' };
  },
  gcm(d) { const u = user(d.email); if (u) u.gcm = String(d.gcm ?? ''); return { status: 'OK' }; },
  requeststate(d) { const r = lastReq(d.email); return { status: 'OK', state: r ? r.state : 'none', ide: r ? r.ide : '' }; },
};

// ---- pages and files ----
function geocode(q) {
  const [lat, lng] = String(q.latlng ?? '').split(',').map(Number);
  if (!isFinite(lat) || !isFinite(lng) || q.latlng === undefined) return { results: [], status: 'INVALID_REQUEST' };
  const at = { latitude: lat, longitude: lng };
  const st = geo.streets.map(s => ({ s, k: km(at, s) })).sort((a, b) => a.k - b.k)[0];
  const num = String(st.s.number + 2 * Math.round(st.k * 1000 / 20));
  return { status: 'OK', results: [{ formatted_address: `${st.s.name} ${num}, ${geo.city}, ${geo.country}`,
    address_components: [
      { long_name: num, short_name: num, types: ['street_number'] },
      { long_name: st.s.name, short_name: st.s.short_name, types: ['route'] },
      { long_name: geo.city, short_name: geo.city, types: ['locality', 'political'] },
      { long_name: geo.country, short_name: geo.country_code, types: ['country', 'political'] }],
    geometry: { location: { lat, lng } } }] };
}
const terminos = () => `<!DOCTYPE html><html lang="es"><head><meta charset="utf-8"><title>Términos y condiciones</title></head>
<body><h1>Términos y condiciones</h1><p>Servicio de taxi por aplicación. Tarifa por kilómetro: ${tariff.currency} ${tariff.per_km}
(de ${tariff.night_from} a ${tariff.night_to}: ${tariff.currency} ${tariff.night_per_km}), más ${tariff.currency} 4 de base.</p>
<p>Los datos personales se usan solo para prestar el servicio.</p></body></html>`;

// ---- driver console (a run or a test plays the drivers; every answer is 200 with a status) ----
const fail = error => ({ status: 'ERROR', error });
function withTrip(d, fn) {
  const dr = driver(d.driver); if (!dr) return fail('no such driver');
  const r = tripOf(dr.email); if (!r) return fail('driver has no trip');
  return fn(r, dr) || { status: 'OK', ide: r.ide, email: r.email, state: r.state };
}
const consoleApi = {
  '': () => ({ status: 'OK', drivers: drivers.map(d => ({ email: d.email, name: `${d.first_name} ${d.last_name}`,
    code: d.code, socketidtaxi: socketId(d), position: S.pos[d.email], trip: tripOf(d.email)?.ide ?? null })) }),
  requests: (d, q) => ({ status: 'OK', requests: S.requests.filter(r => q.state === 'all' || r.state === 'waiting' || ACTIVE.includes(r.state)) }),
  offer(d) {
    const r = req(d.ide), dr = driver(d.driver);
    if (!r || r.state !== 'waiting' || !r.oferta) return fail('no waiting offer request ' + d.ide);
    if (!dr) return fail('no such driver');
    const here = S.pos[dr.email], to = { latitude: +r.latitude, longitude: +r.longitude };
    const dist = d.distancia ?? (isFinite(to.latitude) ? km(here, to).toFixed(1) : '0');
    const o = { precio: String(d.precio ?? r.price), tiempo: String(d.tiempo ?? `${Math.max(1, Math.round(dist / 30 * 60))} min`), distancia: String(dist) };
    r.offers[dr.email] = o;
    push(r.email, 'propuestataxista', { ...o, email_driver: dr.email, car_model: dr.car_model, name: `${dr.first_name} ${dr.last_name}`,
      socketidtaxi: socketId(dr), phone: dr.phone, autoplate: dr.autoplate, dni: dr.dni, image: photo(dr) });
    return { status: 'OK', offer: o };
  },
  withdraw(d) {
    const r = req(d.ide), dr = driver(d.driver);
    if (!r || !dr || !r.offers[dr.email]) return fail('no such offer');
    delete r.offers[dr.email];
    push(r.email, 'retirarofertataxista', { email_driver: dr.email });
    return { status: 'OK' };
  },
  accept(d) {
    const r = req(d.ide), dr = driver(d.driver);
    if (!r || r.state !== 'waiting') return fail('no waiting request ' + d.ide);
    if (!dr) return fail('no such driver');
    if (tripOf(dr.email)) return fail('driver is busy');
    Object.assign(r, { state: 'accepted', driver: dr.email });
    push(r.email, 'accept', driverOut(dr));
    return { status: 'OK', ide: r.ide, email: r.email, state: r.state };
  },
  position(d) {
    const dr = driver(d.driver); if (!dr) return fail('no such driver');
    const p = S.pos[dr.email] = { latitude: +d.latitude, longitude: +d.longitude, bearing: +(d.bearing ?? 0) };
    const r = tripOf(dr.email); if (r) push(r.email, 'posicion', p);
    return { status: 'OK', email: r ? r.email : null };
  },
  arrive: d => withTrip(d, (r, dr) => { r.arrived = true;
    push(r.email, 'llegada', { message: `Tu taxi ${dr.car_brand} ${dr.car_model} de placa ${dr.autoplate} ha llegado` }); }),
  start: d => withTrip(d, r => { if (r.state !== 'accepted') return fail('trip already started'); r.state = 'traveling'; push(r.email, 'inicio', {}); }),
  finish: d => withTrip(d, r => { r.state = 'finished'; push(r.email, 'finalizar', {}); }),
  cancel: d => withTrip(d, r => { Object.assign(r, { state: 'cancelled', cancelled_by: 'driver' }); push(r.email, 'cancelar', {}); }),
  messages: (d, q) => ({ status: 'OK', messages: S.messages.filter(m => !q.driver || m.driver === norm(q.driver)) }),
  sms(d, q) {
    const s = S.sms.filter(x => (q.email && x.email === norm(q.email)) || (q.phone && x.phone.endsWith(digits(q.phone)))).pop();
    return s ? { status: 'OK', codigo: s.codigo, phone: s.phone, email: s.email } : { status: 'NOTFOUND', codigo: null };
  },
  mail: (d, q) => { const m = S.mails.filter(x => x.to === norm(q.email)).pop(); return m ? { status: 'OK', ...m } : { status: 'NOTFOUND' }; },
  ratings: () => ({ status: 'OK', ratings: S.ratings }),
  user: (d, q) => ({ status: 'OK', user: user(q.email) || null }),
  reset: () => { reset(); return { status: 'OK' }; },
};

// ---- socket.io: acks carry strings, pushes one JSON object to the room named by the user's email ----
function newRequest(d, oferta) {
  const u = user(d.email);
  if (!u || !u.verified || !u.available) return ['error'];
  const r = { ...d, ide: String(S.nextIde++), email: u.email, oferta, state: 'waiting', driver: null, offers: {}, at: new Date().toISOString() };
  S.requests.push(r);
  return ['OK', r.ide];
}
function precancel(d) {
  const r = req(d.ide);
  if (!r || r.email !== norm(d.email) || r.state !== 'waiting') return ['error'];
  Object.assign(r, { state: 'cancelled', cancelled_by: 'user' });
  return ['OK'];
}
function endTrip(d, state) {
  const r = S.requests.find(x => x.email === norm(d.email_user) && x.driver === norm(d.email_driver) && ACTIVE.includes(x.state));
  if (!r) return ['error'];
  Object.assign(r, { state }, state === 'cancelled' ? { cancelled_by: 'user' } : {});
  return ['OK'];
}
const waitingOffer = email => S.requests.filter(r => r.email === norm(email) && r.oferta && r.state === 'waiting').pop();
const bySocket = s => drivers.find(d => socketId(d) === s);
const handlers = {
  signin(email, sock) {
    const u = user(email);
    if (!u) return ['error', 'Usuario no registrado'];
    sock.join(u.email); sock.data.email = u.email;
    return ['OK', `Bienvenido ${u.first_name}`];
  },
  request: d => newRequest(d, false),
  'request oferta': d => newRequest(d, true),
  'precancel request': precancel,
  precancel_oferta: precancel,
  'cancel request': d => endTrip(d, 'cancelled'),
  'finish request': d => endTrip(d, 'finished'),
  aumentar(d) {
    const r = req(d.id);
    if (!r || r.email !== norm(d.email) || r.state !== 'waiting') return ['error'];
    const { id, email, ...changes } = d;
    Object.assign(r, changes);
    return ['OK'];
  },
  acceptoferta(d) {
    const r = req(d.ide), dr = driver(d.email_driver) || bySocket(d.socket_driver);
    if (!r || r.email !== norm(d.email_user) || r.state !== 'waiting' || !dr || !r.offers[dr.email] || tripOf(dr.email)) return ['error'];
    Object.assign(r, { state: 'accepted', driver: dr.email, price: String(d.price ?? r.offers[dr.email].precio) });
    return ['OK'];
  },
  rechazaroferta(d) {
    const r = waitingOffer(d.emailuser), dr = bySocket(d.socket_driver) || driver(d.socket_driver);
    if (!r || !dr || !r.offers[dr.email]) return ['error'];
    delete r.offers[dr.email]; (r.rejected = r.rejected || []).push(dr.email);
    return ['OK'];
  },
  enviarubicacion(d) {
    const u = user(d.email), code = String(d.message ?? '').trim();
    if (!u || !code) return ['error'];
    const t = S.users.find(x => x.sharenumber === code);
    if (!t) return ['noexist'];
    if (t === u) return ['error'];
    const sh = S.shares[u.email] ||= { invited: [], followers: [] };
    if (!sh.invited.includes(t.email)) sh.invited.push(t.email);
    push(t.email, 'ubicacioncompartida', { email: u.email, name: `${u.first_name} ${u.last_name}`, sharenumber: u.email });
    return ['OK'];
  },
  recibirubicacion(d) {
    const e = norm(d.email), sh = S.shares[norm(d.sharenumber)];
    if (!sh || !sh.invited.includes(e)) return ['error'];
    if (!sh.followers.includes(e)) sh.followers.push(e);
    return ['OK'];
  },
  compartirubicacion(d) {
    const sh = S.shares[norm(d.email)];
    if (!sh) return ['error'];
    sh.followers.forEach(f => push(f, 'actualizarubicacion', { email: norm(d.email), latitude: d.latitude, longitude: d.longitude }));
    return ['OK'];
  },
  finalizarenviarubicacion(d) {
    const e = norm(d.email), sh = S.shares[e];
    if (!sh) return ['error'];
    new Set([...sh.invited, ...sh.followers]).forEach(f => push(f, 'retirarubicacion', { email: e }));
    delete S.shares[e];
    return ['OK'];
  },
  msg_usertotaxi(d, sock) {
    const dr = driver(d.email), m = String(d.message ?? '').trim();
    if (!dr || !m) return ['error'];
    S.messages.push({ driver: dr.email, from: sock.data.email || '', message: m, at: new Date().toISOString() });
    return ['OK'];
  },
};

// ---- the one http server ----
const server = http.createServer((rq, res) => {
  const chunks = [];
  rq.on('data', c => chunks.push(c)).on('end', () => {
    const send = (code, body, type = 'application/json; charset=utf-8') => {
      res.writeHead(code, { 'Content-Type': type });
      res.end(typeof body === 'string' || Buffer.isBuffer(body) ? body : JSON.stringify(body));
    };
    const url = new URL(rq.url, BASE), p = url.pathname.replace(/^\/+|\/+$/g, ''), q = Object.fromEntries(url.searchParams);
    let d = {};
    try { d = JSON.parse(Buffer.concat(chunks).toString('utf8') || '{}') || {}; } catch { d = {}; }
    const m = p.match(/^(console|conductor|photos)(?:\/(.*))?$/) || [];
    let out;
    if (api[p]) out = api[p](d);
    else if (m[1] === 'console' && consoleApi[m[2] ?? '']) out = consoleApi[m[2] ?? ''](d, q);
    else if (m[1] === 'conductor') {
      const dr = drivers.find(x => x.code === m[2]);
      out = dr ? { email: dr.email, first_name: dr.first_name, last_name: dr.last_name, phone: dr.phone,
        car_model: dr.car_model, autoplate: dr.autoplate, photo_profile: photo(dr) } : reply(404, { status: 'NOTFOUND' });
    } else if (m[1] === 'photos' && drivers.some(x => x.photo === m[2])) {
      out = reply(200, fs.readFileSync(path.join(__dirname, 'photos', m[2])), 'image/png');
    } else if (p === 'geocode/json') out = geocode(q);
    else if (p === 'terminos') out = reply(200, terminos(), 'text/html; charset=utf-8');
    else out = reply(404, { status: 'NOTFOUND' });
    if (out && out.reply) send(out.code, out.body, out.type); else send(200, out);
  });
});

io = new Server(server, { allowEIO3: true, cors: { origin: true, credentials: true } });
io.on('connection', sock => {
  for (const [ev, fn] of Object.entries(handlers)) {
    sock.on(ev, (d, ack) => {
      const out = fn(d && typeof d === 'object' ? d : (d ?? ''), sock);
      if (typeof ack === 'function') ack(...out);
    });
  }
});
server.listen(PORT, () => console.log(`listening on ${PORT}`));
