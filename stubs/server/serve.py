#!/usr/bin/env python3
"""Stand-in for the voice-assets server (https://voice-assets.example), which can't be had.

Serves the files under files/ (the catalogs and the Piper voices) and, under supertonic/, the
Supertonic models and voice styles of stubs/supertonic, over HTTP, with Range requests (206, or 416 past the end) so that a
download can resume. In each meta.json, {{BASE}} becomes this server's address and
"{{size:PATH}}" the size in bytes of the served file PATH.

    python3 stubs/server/serve.py [--port 8765]   (port 0: any free port; the address is printed)
"""
import argparse
import http.server
import os
import re
import sys

HERE = os.path.dirname(os.path.abspath(__file__))


def locate(path):
    """The file served at a normalised relative path, or None."""
    for full in (os.path.join(HERE, "files", path), os.path.join(HERE, "..", path) if path.startswith("supertonic/") else ""):
        if full and os.path.isfile(full):
            return full
    return None


class Handler(http.server.BaseHTTPRequestHandler):

    def do_GET(self):
        path = os.path.normpath(self.path.split("?")[0].lstrip("/"))
        full = None if path.startswith("..") else locate(path)
        if full is None:
            return self.send_error(404)
        with open(full, "rb") as f:
            data = f.read()
        if os.path.basename(path) == "meta.json":
            text = data.decode().replace("{{BASE}}", "http://" + self.headers["Host"])
            text = re.sub(r'"\{\{size:([^}]+)\}\}"', lambda m: str(os.path.getsize(locate(m.group(1)))), text)
            data = text.encode()
        start = 0
        match = re.fullmatch(r"bytes=(\d+)-", self.headers.get("Range", ""))
        if match and int(match.group(1)) >= len(data):
            self.send_response(416)
            self.send_header("Content-Range", "bytes */%d" % len(data))
            self.send_header("Content-Length", "0")
            self.end_headers()
            return
        if match:
            start = int(match.group(1))
            self.send_response(206)
            self.send_header("Content-Range", "bytes %d-%d/%d" % (start, len(data) - 1, len(data)))
        else:
            self.send_response(200)
        self.send_header("Content-Length", str(len(data) - start))
        self.end_headers()
        self.wfile.write(data[start:])


if __name__ == "__main__":
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8765)
    server = http.server.ThreadingHTTPServer(("127.0.0.1", parser.parse_args().port), Handler)
    print("http://127.0.0.1:%d" % server.server_port, flush=True)
    server.serve_forever()
