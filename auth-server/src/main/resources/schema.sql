CREATE TABLE IF NOT EXISTS auth_user (
  id BIGINT PRIMARY KEY,
  username VARCHAR(64) NOT NULL UNIQUE,
  name VARCHAR(64),
  department VARCHAR(255),
  admin TINYINT(1),
  part_time TINYINT(1),
  locked TINYINT(1) NOT NULL DEFAULT 0,
  create_time DATETIME,
  update_time DATETIME,
  login_time DATETIME
);

CREATE TABLE IF NOT EXISTS auth_role (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(64) NOT NULL,
  create_time DATETIME,
  update_time DATETIME
);

CREATE TABLE IF NOT EXISTS auth_permission (
  id BIGINT PRIMARY KEY,
  pid BIGINT NOT NULL,
  name VARCHAR(64) NOT NULL,
  code VARCHAR(128) NOT NULL,
  create_time DATETIME,
  update_time DATETIME
);

CREATE TABLE IF NOT EXISTS auth_role_permission (
  role_id BIGINT NOT NULL,
  permission_id BIGINT NOT NULL,
  PRIMARY KEY (role_id, permission_id)
);

CREATE TABLE IF NOT EXISTS auth_user_role (
  user_id BIGINT NOT NULL,
  role_id BIGINT NOT NULL,
  PRIMARY KEY (user_id, role_id)
);

CREATE TABLE IF NOT EXISTS auth_session (
  id VARCHAR(64) PRIMARY KEY,
  uid BIGINT NOT NULL,
  active_role BIGINT,
  ip VARCHAR(64),
  pc_token VARCHAR(128),
  create_time DATETIME(6),
  update_time DATETIME
);

CREATE TABLE IF NOT EXISTS oauth_access_token (
  token_id VARCHAR(256),
  token LONGBLOB,
  authentication_id VARCHAR(256) PRIMARY KEY,
  user_name VARCHAR(256),
  client_id VARCHAR(256),
  authentication LONGBLOB,
  refresh_token VARCHAR(256)
);

CREATE TABLE IF NOT EXISTS oauth_refresh_token (
  token_id VARCHAR(256),
  token LONGBLOB,
  authentication LONGBLOB
);
