#!/usr/bin/env python3
"""Stand-in for the app's API server (remote/RemoteService), on 127.0.0.1, python3's standard library only.

Usage: python3 stubs/api/server.py PORT TOKEN_LIFETIME_SECONDS

Answers in the ResponseModel envelope (statusCode, message, isSuccess, result) under /api/:
  GET  setting        the settings in settings.json beside this file
  POST login          {"email", "password"} checked against users.json; a new token on a match
  POST refresh-token  {"token"} swaps a token issued here for a new one
A request whose bearer token was issued here and has outlived the lifetime is answered 401.
"""
import json
import os
import secrets
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
LIFETIME = float(sys.argv[2]) if len(sys.argv) > 2 else 3600
tokens = {}  # token -> time it was issued
lock = threading.Lock()


def read(name):
    with open(os.path.join(HERE, name), encoding="utf-8") as f:
        return json.load(f)


def issue():
    token = secrets.token_urlsafe(32)
    with lock:
        tokens[token] = time.time()
    return {"token": token}


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, result=None, message=None):
        body = json.dumps({"statusCode": status, "message": message, "isSuccess": status == 200,
                           "result": result}, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def expired(self):
        bearer = self.headers.get("Authorization", "").removeprefix("Bearer ")
        with lock:
            issued = tokens.get(bearer)
        return issued is not None and time.time() - issued > LIFETIME

    def body(self):
        length = int(self.headers.get("Content-Length") or 0)
        return json.loads(self.rfile.read(length) or b"{}")

    def do_GET(self):
        if self.path != "/api/setting":
            return self.answer(404, message="not found")
        if self.expired():
            return self.answer(401, message="token expired")
        self.answer(200, read("settings.json"))

    def do_POST(self):
        if self.path == "/api/login":
            if self.expired():
                return self.answer(401, message="token expired")
            request = self.body()
            if read("users.json").get(request.get("email")) == request.get("password") is not None:
                return self.answer(200, issue())
            return self.answer(400, message="نام کاربری یا رمز عبور نادرست است")
        if self.path == "/api/refresh-token":
            with lock:
                known = tokens.pop(self.body().get("token"), None) is not None
            if known:
                return self.answer(200, issue())
            return self.answer(400, message="توکن نامعتبر است")
        self.answer(404, message="not found")


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("API stand-in on http://127.0.0.1:%d/api/" % server.server_port, flush=True)
    server.serve_forever()
