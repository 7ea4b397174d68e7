#!/usr/bin/env python3
"""Stand-in for the app's cloud service, for development and tests. It is NOT the real service.

It speaks the contract in cloud-api.md (REST under /api, the event stream at /api/events, a camera
snapshot, the sign-up and password pages) from the data in cloud_data.json, kept in memory.

    python3 stubs/cloud_server.py [--port 8080] [--data stubs/cloud_data.json] [--interval 30]

--port 0 takes a free port. Binds 127.0.0.1 only. Standard library only.
"""
import argparse
import base64
import json
import os
import queue
import secrets
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DEVICE_KEYS = ("deviceID", "userId_DV", "type", "modelname", "description", "macaddr", "fwver")
PAGE = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>{0}</title></head>"
        "<body><h1>{0}</h1><p>{1}</p><p>(Stand-in cloud service page.)</p></body></html>")


class State:
    """Accounts, devices, shares, tokens and open event streams, all guarded by one lock."""

    def __init__(self, data, interval):
        self.lock = threading.Lock()
        self.accounts = {a["userName"]: a for a in data["accounts"]}
        self.devices = {d["deviceID"]: d for d in data["devices"]}
        self.shares = {k: list(v) for k, v in data.get("shares", {}).items()}
        self.camera = data["camera"]
        self.interval = interval
        self.started = time.time()
        self.server = ""            # "127.0.0.1:<port>", set once bound
        self.tokens = {}            # token -> account
        self.streams = {}           # token -> [queue, ...] (one queue per connected stream)

    def owner(self, dev):
        return next((a for a in self.accounts.values() if a["id"] == dev["userId_DV"]), None)

    def visible(self, account):
        """Devices the account owns, then devices shared to its email."""
        owned = [d for d in self.devices.values() if d["userId_DV"] == account["id"]]
        shared = [d for d in self.devices.values() if d["userId_DV"] != account["id"]
                  and account["userName"] in self.shares.get(d["deviceID"], [])]
        return owned + shared

    def find(self, account, device_id):
        return next((d for d in self.visible(account) if d["deviceID"] == device_id), None)

    def report(self, dev):
        """The config_viewer payload: deviceID plus the report, {server} filled in, uptime grown."""
        text = json.dumps(dev["report"]).replace("{server}", self.server)
        payload = dict(deviceID=dev["deviceID"], **json.loads(text))
        payload["sys"]["uptime"] = int(dev["report"]["sys"]["uptime"] + time.time() - self.started)
        return payload

    def push(self, token, name, data):
        for q in self.streams.get(token, []):
            q.put((name, data))

    def push_reports(self, token, devices):
        for dev in devices:
            if dev.get("online"):
                self.push(token, "config_viewer", self.report(dev))


class Handler(BaseHTTPRequestHandler):
    server_version = "CloudStub/1.0"
    state = None  # set in main

    # ---- plumbing ----
    def send_json(self, code, obj):
        body = json.dumps(obj).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def fail(self, code, message):
        self.send_json(code, {"message": message})

    def ok(self):
        self.send_json(200, {"message": "ok"})

    def read_body(self):
        """The JSON request body as a dict ({} when empty or not a JSON object)."""
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            raw = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    self.rfile.readline()
                    break
                raw += self.rfile.read(size)
                self.rfile.readline()
        else:
            raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            body = json.loads(raw.decode("utf-8")) if raw.strip() else {}
        except ValueError:
            return {}
        return body if isinstance(body, dict) else {}

    def do_GET(self):
        self.route("GET")

    def do_POST(self):
        self.route("POST")

    def do_DELETE(self):
        self.route("DELETE")

    def route(self, method):
        path = urlsplit(self.path).path.rstrip("/") or "/"
        parts = [unquote(p) for p in path.strip("/").split("/")]
        body = self.read_body() if method in ("POST", "DELETE") else {}
        st = self.state
        if method == "GET" and path == "/signup":
            return self.page("Sign up", "Accounts of this stand-in service are fixed in its data file.")
        if method == "GET" and path == "/forget_password":
            return self.page("Forgot password", "Passwords of this stand-in service are in its data file.")
        if method == "GET" and path == "/camera/snapshot.jpg":
            return self.snapshot()
        if parts[0] != "api" or len(parts) < 2:
            return self.fail(404, "not found")
        if method == "POST" and path == "/api/login":
            return self.login(body)
        token = self.headers.get("x-access-token", "")
        with st.lock:
            account = st.tokens.get(token)
        if account is None:
            return self.fail(401, "unknown token")
        if method == "GET" and path == "/api/events":
            return self.events(token, account)
        with st.lock:
            handler = self.api_call(method, parts[1:], body, token, account)
        if handler is None:
            return self.fail(404, "not found")
        handler()

    def page(self, title, text):
        body = PAGE.format(title, text).encode()
        self.send_response(200)
        self.send_header("Content-Type", "text/html; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def snapshot(self):
        cam = self.state.camera
        expected = "Basic " + base64.b64encode((cam["user"] + ":" + cam["password"]).encode()).decode()
        if self.headers.get("Authorization", "") != expected:
            self.send_response(401)
            self.send_header("WWW-Authenticate", 'Basic realm="camera"')
            self.send_header("Content-Length", "0")
            self.end_headers()
            return
        with open(os.path.join(HERE, "camera.jpg"), "rb") as f:
            image = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "image/jpeg")
        self.send_header("Content-Length", str(len(image)))
        self.end_headers()
        self.wfile.write(image)

    def login(self, body):
        st = self.state
        with st.lock:
            account = st.accounts.get(body.get("userName"))
            if account is None:
                return self.fail(404, "no such account")
            if account["passWord"] != body.get("passWord"):
                return self.fail(401, "wrong password")
            token = secrets.token_hex(16)
            st.tokens[token] = account
            reply = {"id": account["id"], "name": account["name"], "accessToken": token,
                     "devices": [{k: d[k] for k in DEVICE_KEYS} for d in st.visible(account)]}
        self.send_json(200, reply)

    def api_call(self, method, parts, body, token, account):
        """Runs one API call under the state lock; returns the function that sends its reply."""
        st = self.state
        call = (method, parts[0], len(parts))
        if call == ("GET", "device_list", 1):
            devices = [{k: d[k] for k in DEVICE_KEYS} for d in st.visible(account)]
            return lambda: self.send_json(200, {"devices": devices})
        if call == ("POST", "keepalive", 1):
            st.push_reports(token, st.visible(account))
            return self.ok
        if call == ("POST", "stats_viewer", 2):
            dev = st.find(account, parts[1])
            if dev is None:
                return lambda: self.fail(404, "unknown device")
            st.push_reports(token, [dev])
            return self.ok
        if call == ("DELETE", "devices", 2):
            dev = st.find(account, parts[1])
            if dev is None:
                return lambda: self.fail(404, "unknown device")
            if dev["userId_DV"] == account["id"]:
                del st.devices[dev["deviceID"]]
                st.shares.pop(dev["deviceID"], None)
            else:
                st.shares[dev["deviceID"]].remove(account["userName"])
            return self.ok
        if call == ("GET", "share_list", 1):
            owned = [d["deviceID"] for d in st.devices.values() if d["userId_DV"] == account["id"]]
            reply = {"devices": [{"deviceID": i, "users": list(st.shares.get(i, []))} for i in owned]}
            return lambda: self.send_json(200, reply)
        if parts[0] == "share" and len(parts) == 2 and method in ("POST", "DELETE"):
            return self.share(method, parts[1], body.get("userName"), account)
        if call == ("POST", "stats_clients", 1):
            dev = st.find(account, body.get("deviceID"))
            if dev is None:
                return lambda: self.fail(404, "unknown device")
            radio, index = body.get("radio_name"), body.get("vap_index")
            vaps = dev.get("clients", {}).get(radio, [])
            users = vaps[index - 1] if isinstance(index, int) and 0 < index <= len(vaps) else []
            st.push(token, "stats_clients", {"deviceID": dev["deviceID"], "clients_st": {
                "radio_name": radio, "vap_index": index, "users": users}})
            return self.ok
        return None

    def share(self, method, device_id, user_name, account):
        st = self.state
        dev = st.devices.get(device_id)
        if dev is None or dev["userId_DV"] != account["id"]:
            return lambda: self.fail(404, "not your device")
        users = st.shares.setdefault(device_id, [])
        if method == "POST":
            if user_name not in st.accounts:
                return lambda: self.fail(404, "no such account")
            if user_name in users or st.accounts[user_name]["id"] == dev["userId_DV"]:
                return lambda: self.fail(409, "already shared or owner")
            users.append(user_name)
            return self.ok
        if user_name not in users:
            return lambda: self.fail(404, "not shared to that account")
        users.remove(user_name)
        return self.ok

    def events(self, token, account):
        st = self.state
        q = queue.Queue()
        q.put(("start", {}))
        with st.lock:
            st.streams.setdefault(token, []).append(q)
        try:
            self.send_response(200)
            self.send_header("Content-Type", "text/event-stream")
            self.send_header("Cache-Control", "no-cache")
            self.end_headers()
            next_tick = time.time()
            while True:
                if time.time() >= next_tick:
                    with st.lock:
                        for dev in st.visible(account):
                            if dev.get("online"):
                                q.put(("config_viewer", st.report(dev)))
                    next_tick = time.time() + st.interval
                try:
                    name, data = q.get(timeout=max(0.1, next_tick - time.time()))
                except queue.Empty:
                    continue
                self.wfile.write(("event: %s\ndata: %s\n\n" % (name, json.dumps(data))).encode())
                self.wfile.flush()
        except (ConnectionError, OSError):
            pass  # the client went away
        finally:
            with st.lock:
                st.streams[token].remove(q)
                if not st.streams[token]:
                    del st.streams[token]
            self.close_connection = True

    def log_message(self, fmt, *args):
        sys.stderr.write("cloud_server: %s %s\n" % (self.address_string(), fmt % args))


class Server(ThreadingHTTPServer):
    daemon_threads = True

    def handle_error(self, request, client_address):
        if not isinstance(sys.exc_info()[1], (ConnectionError, OSError)):
            super().handle_error(request, client_address)


def main():
    parser = argparse.ArgumentParser(description="Stand-in cloud service (not the real one).")
    parser.add_argument("--port", type=int, default=8080, help="0 takes a free port")
    parser.add_argument("--data", default=os.path.join(HERE, "cloud_data.json"))
    parser.add_argument("--interval", type=float, default=30, help="seconds between config_viewer pushes")
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        data = json.load(f)
    Handler.state = State(data, max(args.interval, 0.5))
    httpd = Server(("127.0.0.1", args.port), Handler)
    port = httpd.server_address[1]
    Handler.state.server = "127.0.0.1:%d" % port
    print("listening on http://127.0.0.1:%d" % port, flush=True)
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        httpd.server_close()


if __name__ == "__main__":
    main()
