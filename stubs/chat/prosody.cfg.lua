-- Chat server for the tests and LaunchApp (Debian's prosody, started as a plain process from the
-- project folder, not as a system service): one virtual host, the app's chat domain; clients on
-- 127.0.0.1:5222 only, TLS required, with the certificate made at run time; accounts, data, pid
-- and log under target/chat.
run_as_root = true
data_path = "target/chat/data"
pidfile = "../prosody.pid" -- relative to data_path
log = { info = "target/chat/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_require_encryption = true
authentication = "internal_hashed"
allow_registration = false
modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "posix", "smacks", "offline" }
modules_disabled = { "s2s" }
-- certificate paths are relative to this folder, the others to the project folder
certificates = "../../target/chat"
ssl = { certificate = "../../target/chat/chat.crt", key = "../../target/chat/chat.key" }

VirtualHost "im.chat.example"
